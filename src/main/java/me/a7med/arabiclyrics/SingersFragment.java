/*
 * Shows the singer list with a search box. Rows are loaded from the database off the main thread
 * by a task started in onCreateView. When the task finishes, it attaches the adapter, reapplies
 * whatever was typed meanwhile and routes taps to MainActivity as "Singers" messages. Typing in
 * the search box drives the adapter's filter.
 */
package me.a7med.arabiclyrics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.List;

public class SingersFragment extends Fragment implements SearchView.OnQueryTextListener
{
    private SearchView searchView;
    private SingersAdapter adapter;
    private ListView listView;
    DataBaseHelper myDbHelper;
    List<Singers> singers;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
    	
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,final Bundle savedInstanceState) {
    	// onPostExecute is posted to the main thread, which is busy here, so it cannot run until
    	// this method has returned the inflated view.
    	new AsyncClass(getActivity(),inflater,container).execute();
    	View view = inflater.inflate(R.layout.singers_list, container, false);
    	searchView = (SearchView) view.findViewById(R.id.searchView);
    	searchView.setIconifiedByDefault(false);
    	searchView.setOnQueryTextListener(this);
    	searchView.setSubmitButtonEnabled(false);
    	searchView.setFocusable(false);
    	searchView.setQueryHint("أبحث عن فنان");
    	return view;
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit handling to the SearchView itself.
            return false;
    }
    @Override
    public boolean onQueryTextChange(String newText) {

            // the adapter is created in the background task and may not exist yet; the query is
            // applied once it does
            if (adapter != null) {
                adapter.getFilter().filter(newText);
            }
            return false;
    }
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    
    }
 
    class AsyncClass extends AsyncTask<Void, String, Void> {

		ProgressDialog dialog;
		private TabFragment mAdapter;
		private ViewPager viewPager;
		private Context context;
		private LayoutInflater inflater;
		private ViewGroup container;
		public AsyncClass(Context cxt,LayoutInflater inflater,ViewGroup container) {
			context = cxt;
			this.inflater=inflater;
			this.container=container;
		}

		@Override
		protected void onPreExecute() {
			   
		}

		protected Void doInBackground(Void... unused) {
		//Background tasks
			
			 myDbHelper=DataBaseHelper.getInstance(context);
			 // The database query and adapter creation run on the worker thread; both fields are
			 // read later on the main thread.
			 singers=myDbHelper.singerlist();
			   
		    	
		    	// The resource id passed here does not shape the rows, because getView inflates
		    	// singers_row itself.
		    	adapter=new SingersAdapter(context,R.layout.singers_list,singers);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			   // the page was closed while loading, so there is no list to fill
			   if (getView() == null) return;
			   inflater.inflate(R.layout.singers_list, container, false);
       		listView=(ListView)getActivity().findViewById(R.id.listView);
       		listView.setAdapter(adapter); 
       		// Text typed before the adapter existed was skipped by onQueryTextChange; it is
       		// applied here, and an empty query shows every singer.
       		adapter.getFilter().filter(searchView.getQuery());
	   		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
				@Override
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getItem reads the filtered list, so the selected row is the one actually
					// shown at that position.
					Singers selected=adapter.getItem(position);
					((MainActivity) getActivity()).onFragmentMessage("Singers",selected);
	            }
	        });

		}
	}

}
