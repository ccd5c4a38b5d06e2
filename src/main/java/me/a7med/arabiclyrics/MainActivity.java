/*
 * Hosts a three-page pager of singers, songs and lyrics, kept in step with action-bar tabs in both
 * directions. While AsyncClass opens the database, a splash fragment covers the screen; the pager
 * gets its adapter only after the splash is removed. Fragments report taps through
 * onFragmentMessage. A singer tap moves to the songs page and searches for that singer. A song tap
 * loads its lyrics from the database, shows the lyrics page and advances a persisted counter that
 * triggers an interstitial ad. A banner ad is rebuilt on configuration changes.
 */
package me.a7med.arabiclyrics;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MainActivity extends AppCompatActivity implements ActionBar.TabListener,OnFragmentInteractionListener{
    private ViewPager viewPager;
    private TabFragment mAdapter;
    private SongsAdapter adapter;
    private ListView listView;
    private ActionBar actionBar;
    DataBaseHelper myDbHelper;
    /**
     * Array order gives each tab's position, which is also the page index used by
     * setCurrentItem(1) for songs and setCurrentItem(2) for lyrics.
     */
    private String[] tabs = {"الفنانين","الاغاني","الكلمات"};
    /**
     * Static, so every instance shares it; a singer tap changes pages only while it is true.
     */
    public static boolean songsadapterdone=false;
    FragmentManager fm = getSupportFragmentManager();
    AdView adView;
    LinearLayout rlayout;
    InterstitialAd mInterstitialAd;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    int adcount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
       
          // execute() runs onPreExecute at once on this thread, so the splash is added and the
          // action bar hidden before the layout is set. The pager gets its adapter only after the
          // database has opened. The songs page of this activity has not loaded yet, whatever an
          // earlier one did.
          songsadapterdone=false;
          new AsyncClass(this,null,null).execute();
          setContentView(R.layout.activity_main);

        forceRTLIfSupported();


        viewPager = (ViewPager) findViewById(R.id.pager);
        // With three pages, a limit of 2 keeps every page's view alive. This lets
        // onFragmentMessage find the songs search view and the lyrics text view even when those
        // pages are off screen.
        viewPager.setOffscreenPageLimit(2);
        actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setTitle("	 كلمات أغاني 	");

        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        /**
         * Adding Tabs
         */
        for (String tab_name : tabs) {
            // Each tab is added at the position matching its page, and the activity receives the
            // tab callbacks.
            actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
        {
            @Override
            public void onPageSelected(int position) {
                //on changing the page
                // make respected tab selected
                actionBar.setSelectedNavigationItem(position);

            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Replaces the plain title set above with one whose whole length is spanned by
        // TypefaceSpan using the bold font file.
        SpannableString s = new SpannableString("	 كلمات أغاني 	");
        s.setSpan(new TypefaceSpan(this, "DroidKufi-Bold.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionBar.setTitle(s);
        // Must follow setContentView, because BannerAd looks up linearLayout in the inflated
        // layout.
        BannerAd();
        pref = getSharedPreferences("me.a7med.arabiclyrics", Context.MODE_PRIVATE);
        editor = pref.edit();
        if (!pref.contains("Adcount")) { //first run: initialise the ad counter
        	editor.putInt("Adcount", 0);
        	editor.commit(); 
        	
        }
        // Create an ad.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Create ad request.
        requestNewInterstitial();
        // A shown interstitial is used up, so the next one is requested as soon as it closes; this
        // lets a later show() find a loaded ad.
        mInterstitialAd.setAdListener(new AdListener() {
        	  @Override
        	  public void onAdClosed() {
        	    // Load the next interstitial.
        		  requestNewInterstitial();
        	  }
        	});
    }
    private void requestNewInterstitial() {
          AdRequest adRequest = new AdRequest.Builder().build();
          mInterstitialAd.loadAd(adRequest);
    }
    /**
     * rlayout was set by the first BannerAd call in onCreate; the old banner is removed so only
     * the newly sized one remains.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {  
    	super.onConfigurationChanged(newConfig);
    	rlayout.removeAllViews();
    		BannerAd();
    	
    }
    /**
     * Builds a banner ad, sizes it by the screen diagonal and appends it to the ad container.
     */
    private void BannerAd(){
    	 rlayout = (LinearLayout) findViewById(R.id.linearLayout);
         adView = new AdView(this);
         adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
         // screen diagonal in inches picks the banner size
         DisplayMetrics dm = getResources().getDisplayMetrics(); 
         // Uses the density bucket rather than the exact dpi. Example: density 2.0 gives 320 dpi;
         // 720×1280 px gives 2.25 and 4.0 inches, √(5.0625 + 16) ≈ 4.59, which is ≥ 4, so
         // SMART_BANNER is chosen.
         double density = dm.density * DisplayMetrics.DENSITY_DEFAULT;
         double x = Math.pow(dm.widthPixels/density,2);
         double y = Math.pow(dm.heightPixels/density,2);
         double screenInches = Math.sqrt(x+y);
         AdSize adsize;
         if(screenInches >= 4){
        	  adsize=AdSize.SMART_BANNER;
         }
         else {
        	  adsize=AdSize.BANNER;
         }
         adView.setAdSize(adsize);
         		AdRequest adRequest = new AdRequest.Builder()
                 	.build();
         		
         adView.loadAd(adRequest);
         rlayout.addView(adView);
    }
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void forceRTLIfSupported()
	{
	  // Layout direction only exists from API 17 on, so older devices keep their default
	  // direction.
	  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
	  {
	    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	  }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            boolean handled;

            switch (item.getItemId()) {
            // The settings item opens the info dialog instead of a settings screen.
            case R.id.action_settings:
                    // Create the fragment and show it as a dialog.
                 InfoFragment dFragment = new InfoFragment();
    			// Show DialogFragment
    			dFragment.show(fm, "Dialog Fragment");
                    handled = true;
                    break;
            default:
                    handled = super.onOptionsItemSelected(item);
            }

            return handled;
    }

    
    /**
     * Tab positions equal page indices, so the tab index is passed straight to the pager.
     */
    @Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
    	// on tab selected set respective tab selected
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		
	}
	 /**
	  * The TAG tells which list sent the row. "Singers" rows carry a singer name, and "Songs" rows
	  * carry a song id, title and singer; any other TAG is ignored.
	  */
	 @Override
	    public void onFragmentMessage(String TAG, Singers data) {
	        if(TAG.equals("Singers"))
	        {
	    		if(songsadapterdone)
	    		{
	    			viewPager.setCurrentItem(1);
	    					SearchView searchView=(SearchView)findViewById(R.id.searchViewsongs);
	    					// Passing true submits the query, so the songs page filters to the
	    					// singer at once.
	    					searchView.setQuery(data.getSinger(), true);
	    		}
	        }
	        else if(TAG.equals("Songs"))
	        {
	        	final TextView textviewtitle=(TextView)findViewById(R.id.textviewtitle);
	        	Typeface tf 		=  Typeface.createFromAsset(this.getAssets(),"fonts/DroidKufi-Bold.ttf");
	        	Typeface tf2    =  Typeface.createFromAsset(this.getAssets(),"fonts/DroidNaskh-Regular.ttf");
	            float titleSize = getResources().getDimension(R.dimen.title) / getResources().getDisplayMetrics().density;
	            textviewtitle.setTypeface(tf);
	            textviewtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize); 
	        	// The title shows the song name, then a new line, then a fixed label followed by
	        	// the singer name.
	        	textviewtitle.setText(data.getSong()+"\n"+" غناء : "+data.getSinger());
	        	myDbHelper=DataBaseHelper.getInstance(this);
				// The lyric is fetched by the row id, trimmed and rendered as HTML.
				String txt=myDbHelper.getlyric(data.getId());
			    TextView textView = (TextView) findViewById(R.id.textviewlyrics);
		        textView.setTypeface(tf2);
		        textView.setText(Html.fromHtml(txt.trim()));
		        viewPager.setCurrentItem(2);
		         // The counter lives in preferences, so it carries across launches. Example: a
		         // stored 9 becomes 10, and if an ad is loaded it is shown and the counter is
		         // reset to 0. If no ad is loaded, the count goes on to 11, 12 and so on, and the
		         // ad shows on the first song after loading finishes.
		         adcount=pref.getInt("Adcount",0)+1;
		     	   editor.putInt("Adcount", adcount);
		            editor.commit();
		        
				
		        // show the interstitial every 10 songs, once it has finished loading
		        if(pref.getInt("Adcount",0)>=10 && mInterstitialAd.isLoaded())
		        {
				        mInterstitialAd.show();
		        	  editor.putInt("Adcount",0);
			            editor.commit();
		        }
	        }
	    }
	 /*         		Async class        */
	 class AsyncClass extends AsyncTask<Void, String, Void> {

			ProgressDialog dialog;
			private Context context;
			private LayoutInflater inflater;
			private ViewGroup container;
			Splash SplashFragment;
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			public AsyncClass(Context cxt,LayoutInflater inflater,ViewGroup container) {
				context = cxt;
				this.inflater=inflater;
				this.container=container;
			}

			@Override
			protected void onPreExecute() {
				   // Runs on the main thread inside execute(); the splash is layered over
				   // android.R.id.content with the action bar hidden.
				   getSupportActionBar().hide();
				   SplashFragment = new Splash();
		           getSupportFragmentManager().beginTransaction()
		            .add(android.R.id.content, SplashFragment, "SplashFragment")
		           .commit();
			}

			/**
			 * Runs off the main thread. It creates the database first, then opens it, then builds
			 * the tab adapter, which is only handed to the pager later.
			 */
			protected Void doInBackground(Void... unused) {
			//Background tasks
				
				myDbHelper=DataBaseHelper.getInstance(context.getApplicationContext());
				   
		 				try {
		 					myDbHelper.createDataBase();
		 				} catch (IOException ioe) {
		 					// The Error is not caught, so the task fails and onPostExecute never
		 					// removes the splash.
		 					throw new Error("Unable to create database");
		 				}

		 				try {
		 					myDbHelper.openDataBase();
		 				} catch (SQLException sqle) {
		 					throw new Error("Unable to openDataBase ");
		 				}
					mAdapter = new TabFragment(getSupportFragmentManager());

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				    
	                // The Handler is built on the main thread in onPostExecute, so the runnable
	                // runs there about a second later, holding the splash on screen that long
	                // after loading.
	                Handler handler = new Handler();
	                handler.postDelayed(new Runnable() {

	                    public void run() {
	                        // remove the splash screen after the delay
                    	getSupportFragmentManager().beginTransaction()
                           	    .remove(SplashFragment).commitAllowingStateLoss();
                    	getSupportActionBar().show();
                           	 // Setting the adapter here is what creates the three page fragments,
                           	 // after the database is open.
                           	 viewPager.setAdapter(mAdapter);
                    }

                }, 1000);
			}
		}
		/*        Async class End    */
}
