/*
 * Shows the lyrics text view and lets the reader resize it with plus and minus buttons. Each
 * change is saved under Lyrics_FontSize in the same preferences file MainActivity uses, and that
 * size is read back whenever the view is built. MainActivity fills in the lyrics themselves by
 * finding this text view by its id.
 */
package me.a7med.arabiclyrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class LyricsFragment extends Fragment {

	Button buttonplus, buttonminus;
	TextView lyricsView;
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * Size in sp used when no size has been saved.
	 */
	int fontSize = 15;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_lyrics, container,
				false);
		pref = getActivity().getSharedPreferences("me.a7med.arabiclyrics",
				Context.MODE_PRIVATE);
		editor = pref.edit();
		lyricsView = (TextView) rootView.findViewById(R.id.textviewlyrics);
		// A stored 0 cannot be told apart from no stored value, so both leave the default of 15.
		if (pref.getInt("Lyrics_FontSize", 0) != 0) {
			fontSize = pref.getInt("Lyrics_FontSize", 0);
		}
		lyricsView.setTextSize(fontSize);
		buttonplus = (Button) rootView.findViewById(R.id.buttonplus);
		buttonminus = (Button) rootView.findViewById(R.id.buttonminus);

		buttonplus.setEnabled(true);
		buttonminus.setEnabled(true);
		buttonplus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is no upper limit; each press adds one sp.
				fontSize++;
				lyricsView.setTextSize(fontSize);
				buttonminus.setEnabled(true);
				editor.putInt("Lyrics_FontSize", fontSize);
				editor.commit();
			}
		});
		buttonminus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// below the minimum size: snap back to 15 and disable the button
				if (fontSize < 15) {
					fontSize = 15;
					lyricsView.setTextSize(fontSize);
					buttonminus.setEnabled(false);

				} else {
					fontSize--;
					lyricsView.setTextSize(fontSize);
					buttonminus.setEnabled(true);
				}
				editor.putInt("Lyrics_FontSize", fontSize);
				editor.commit();
			}
		});

		return rootView;
	}

}
