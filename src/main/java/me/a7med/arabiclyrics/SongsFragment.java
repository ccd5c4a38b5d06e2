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

/**
 * Loads songs from the database off the UI thread and filters them from the search box.
 */
public class SongsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private ListView listView;
	private SongsAdapter adapter;
    private SearchView searchView;
    DataBaseHelper myDbHelper;
    List<Singers> songs;
    private static SongsAdapter tmpadapter;
    boolean check = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        // The task starts before the view exists; its completion step finds the list through the
        // activity, so the view must be attached by then.
        new AsyncClass(getActivity(), inflater, container).execute();

        View rootview = inflater.inflate(R.layout.songs_list, container, false);

        searchView = (SearchView) rootview.findViewById(R.id.searchViewsongs);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setFocusable(false);
        searchView.setQueryHint("أبحث عن أغنية");

	    return rootview;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		return false;
	}

    @Override
    public boolean onQueryTextChange(String newText) {
    	// The adapter is built in the background. Until the flag is set, typed text waits, and the
    	// completion step applies it.
    	if (MainActivity.songsadapterdone){
    		adapter.getFilter().filter(newText);
    	}
    	
        // Returning false leaves the default handling to SearchView.
        return false;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);

    }

    class AsyncClass extends AsyncTask<Void, String, Void> {
        ProgressDialog dialog;
        private ViewPager viewPager;
        private TabFragment mAdapter;
        private Context context;
        private LayoutInflater inflater;
        private ViewGroup container;

        public AsyncClass(Context cxt, LayoutInflater inflater, ViewGroup container) {
            context = cxt;
            this.inflater = inflater;
            this.container = container;
        }

        // Implementations may decide to also perform pre-task setup in this method.
        // This method won't be invoked if the task was cancelled.
        @Override
        protected void onPreExecute() {
        }

        // This method must be implemented to perform the work in our task.
        // Parameters: The type of the parameter is defined by the first generic type
        // that we specified upon declaration of the AsyncTask
        @Override
        protected Void doInBackground(Void... params) {
            // The database query and the adapter construction, including loading the font assets,
            // run on the worker thread.
            myDbHelper = DataBaseHelper.getInstance(context);
            songs = myDbHelper.songslist();
            // getView inflates R.layout.songs_row itself, so this layout id is not used for rows.
            SongsFragment.this.adapter = new SongsAdapter(context, R.layout.songs_list, songs);

            return null;
        }

        // This method is called when the task execution is complete.
        // The return value from the task execution is passed as a parameter to this handler.
        // This method won't be invoked if the task was cancelled.
        @Override
        protected void onPostExecute(Void result) {
            // the page was closed while loading, so there is no list to fill
            if (getView() == null) return;
            inflater.inflate(R.layout.singers_list, container, false);
            SongsFragment.this.listView = (ListView) getActivity().findViewById(R.id.listViewsongs);
            SongsFragment.this.listView.setAdapter(adapter);
            adapter.getFilter().filter(searchView.getQuery());
            // The flag is set only after the adapter is attached, so filtering never reaches a
            // null adapter.
            MainActivity.songsadapterdone = true;
            SongsFragment.this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            		@Override
            		public void onItemClick(AdapterView<?> adapter, final View view, int position, long id) {
                    // getItem reads the filtered list, so after a search the clicked position maps
                    // to the song shown in that row.
                    Singers selectedSinger = SongsFragment.this.adapter.getItem(position);

                    ((MainActivity) getActivity()).onFragmentMessage("Songs", selectedSinger);
                }
            });

        }

	}

}
