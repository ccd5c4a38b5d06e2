package me.a7med.arabiclyrics;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class InfoFragment extends DialogFragment {
    /**
     * Fragments are re-created through a public no-argument constructor, so this one stays even
     * though it does nothing.
     */
    public InfoFragment() {
 
    }
 
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        // This runs while the view is being built, before the dialog's content is attached,
        // because a window feature can no longer be requested once content exists.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Typeface tf     =  Typeface.createFromAsset(getActivity().getAssets(),"fonts/DroidKufi-Regular.ttf");
        Typeface tf2    =  Typeface.createFromAsset(getActivity().getAssets(),"fonts/DroidNaskh-Regular.ttf");
        // Converts the pixel dimension back to its declared unit. For example, 16dp on a density-2
        // screen gives 32 / 2 = 16, which is then applied as 16sp.
        float infoDataSize = getActivity().getResources().getDimension(R.dimen.info_data) / getActivity().getResources().getDisplayMetrics().density;
        TextView infotitle=(TextView)rootView.findViewById(R.id.infotitle);
        infotitle.setTypeface(tf);
        
      
        TextView infobody=(TextView)rootView.findViewById(R.id.infobody);
        TextView copyrights=(TextView)rootView.findViewById(R.id.copyrights);
        infobody.setTypeface(tf2);
        infobody.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoDataSize); 
        copyrights.setTypeface(tf2);
        copyrights.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoDataSize); 

        
        return rootView;
    }
}
