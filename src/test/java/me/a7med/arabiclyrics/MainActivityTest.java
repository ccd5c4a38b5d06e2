/*
 * Drives MainActivity through its launcher intent on Robolectric: the splash, the tabs and pager,
 * the singer and song lists with their search boxes, the lyrics view and its size buttons, the
 * info dialog and the banner and interstitial ads. Most tests begin with start(), which launches
 * and then pumps the main looper until both list adapters are set; search, openSong and row then
 * act on and read those lists. The static DataBaseHelper is reset before each test, and
 * DataBaseHelperTest reuses that reset.
 */
package me.a7med.arabiclyrics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the app, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so later steps such as pause, stop, recreate and configurationChange can be driven on
     * the same activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Must be reassigned after recreate, which builds a new activity instance.
     */
    private MainActivity activity;

    @Before
    public void resetBeforeEachTest() throws Exception {
        resetProcessState();
    }

    /**
     * Package-private and static so DataBaseHelperTest can call it too.
     */
    static void resetProcessState() throws Exception {
        // Each test is a new install, but the JVM keeps the statics of the previous one.
        Field instance = DataBaseHelper.class.getDeclaredField("instance");
        // The field is private, so reflection has to open it before it can be read or written.
        instance.setAccessible(true);
        // Closing the old helper before dropping it releases the database it holds open.
        if (instance.get(null) != null) {
            ((DataBaseHelper) instance.get(null)).close();
        }
        // With the field null, the next getInstance builds a helper on this test's application
        // context.
        instance.set(null, null);
    }

    /**
     * Polls up to 300 times, each advancing the main looper clock by 100 ms and sleeping 10 ms of
     * real time so background threads can progress, which allows up to 30 s of looper time; the
     * final assertTrue fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void launch() {
        Context app = RuntimeEnvironment.getApplication();
        // Uses the package's launcher intent, so the test starts the activity the manifest marks
        // as launcher, with the same intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, postCreate, resume and visible, so the activity is on screen
        // while its background load may still be running.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    private void start() throws InterruptedException {
        launch();
        // Until the lists exist, list() returns a detached ListView whose adapter is null, so the
        // wait keeps going.
        waitFor(() -> list(R.id.listView).getAdapter() != null && list(R.id.listViewsongs).getAdapter() != null);
    }

    private void restart() throws InterruptedException {
        // Tears the activity fully down before a new launch, so anything the next start still
        // sees, such as the lyrics size or the ad count, must outlive the activity.
        controller.pause().stop().destroy();
        start();
    }

    private ListView list(int id) {
        ListView listView = activity.findViewById(id);
        // Returns a new empty ListView rather than null when the id is not in the layout, so the
        // lambdas passed to waitFor never throw.
        return listView == null ? new ListView(activity) : listView;
    }

    private String row(int listId, int position, int textId) {
        ListView listView = list(listId);
        // Builds the row through the adapter instead of reading the ListView's children, so rows
        // outside the visible area can be checked too.
        View row = listView.getAdapter().getView(position, null, listView);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private void search(int searchId, String query, int listId, int count) throws InterruptedException {
        ((SearchView) activity.findViewById(searchId)).setQuery(query, false);
        // The filter may finish after setQuery returns, so this waits for the expected row count
        // instead of checking at once.
        waitFor(() -> list(listId).getAdapter().getCount() == count);
    }

    private void openSong(int position) {
        // Clicks the row at that position through the list's item click listener.
        shadowOf(list(R.id.listViewsongs)).performItemClick(position);
    }

    private int adWidthDp() throws InterruptedException {
        // Waits until no layout is pending on the banner container, so the child's width is the
        // measured one.
        waitFor(() -> !activity.findViewById(R.id.linearLayout).isLayoutRequested());
        LinearLayout banner = activity.findViewById(R.id.linearLayout);
        assertEquals(1, banner.getChildCount());
        // Width is in pixels; it equals dp here because no density qualifier is set and
        // Robolectric's default mdpi density is 1.
        return banner.getChildAt(0).getWidth();
    }

    @Test
    @Config(qualifiers = "w360dp-h400dp")
    public void startShowsSplashThenTitledRightToLeftTabsAndBanner() throws Exception {
        // launch() alone, not start(), so the splash is still up and the action bar still hidden.
        launch();
        ActionBar actionBar = activity.getSupportActionBar();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SplashFragment"));
        assertFalse(actionBar.isShowing());

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SplashFragment") == null);
        assertTrue(actionBar.isShowing());
        Spanned title = (Spanned) actionBar.getTitle();
        // Exactly one TypefaceSpan over the title shows the custom font was applied once.
        assertEquals(1, title.getSpans(0, title.length(), TypefaceSpan.class).length);
        assertEquals(3, actionBar.getTabCount());
        assertEquals("الفنانين", actionBar.getTabAt(0).getText());
        assertEquals("الاغاني", actionBar.getTabAt(1).getText());
        assertEquals("الكلمات", actionBar.getTabAt(2).getText());
        // Read from the decor view, so the whole window, not just one view, runs right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        // a 3.4 inch screen gets the 320 dp banner, not one as wide as the screen
        assertTrue(((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0) instanceof AdView);
        assertEquals(320, adWidthDp());
    }

    @Test
    public void leavingOrRecreatingWhileLoadingDoesNotCrash() throws Exception {
        // Background AsyncTask work now waits in this executor until runAll, so the test chooses
        // when each load finishes relative to the lifecycle steps.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // sent to the background while the splash shows: it goes once the app comes back
        launch();
        // Runs the queued background load; idle then delivers its result on the main thread.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().saveInstanceState(new Bundle()).stop();
        // A full second of looper time lets any delayed step come due while the activity is
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.start().resume();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(4, list(R.id.listView).getAdapter().getCount());

        // recreated, as on a change of language, with a song search in the box
        search(R.id.searchViewsongs, "نور", R.id.listViewsongs, 2);
        // recreate saves state, destroys the activity and builds a new one, so the field is
        // refreshed next.
        controller.recreate();
        activity = controller.get();
        // Background work is run twice around a second of looper time, so work queued after the
        // first results arrive also completes.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(list(R.id.listViewsongs).getAdapter());

        // closed while the lists load
        controller.pause().stop().destroy();
        launch();
        background.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.pause().stop().destroy();
        // Work queued while the earlier results were handled runs only now, after destroy, so its
        // results reach a destroyed activity; the test passes as long as nothing throws.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singersListShowsSongCountsAndFiltersByName() throws Exception {
        start();
        assertEquals(4, list(R.id.listView).getAdapter().getCount());
        assertEquals("سلمى نور", row(R.id.listView, 0, R.id.singertextview));
        // The count cell shows COUNT(songs.id) from singerlist followed by a fixed word.
        assertEquals("4 أغنية", row(R.id.listView, 0, R.id.songscounttextview));
        assertEquals("1 أغنية", row(R.id.listView, 1, R.id.songscounttextview));

        // A word from the end of a name matches as well as its start, and the empty query at the
        // end brings back all four rows.
        search(R.id.searchView, "نور", R.id.listView, 1);
        assertEquals("سلمى نور", row(R.id.listView, 0, R.id.singertextview));
        search(R.id.searchView, "ليلى", R.id.listView, 1);
        search(R.id.searchView, "غائب", R.id.listView, 0);
        search(R.id.searchView, "", R.id.listView, 4);
    }

    @Test
    public void tappingSingerShowsTheirSongs() throws Exception {
        start();
        // Tapping the fourth singer moves the pager to the songs page and writes that singer's
        // name into the song search box, which then filters the list.
        shadowOf(list(R.id.listView)).performItemClick(3);
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("عمر الزين", ((SearchView) activity.findViewById(R.id.searchViewsongs)).getQuery().toString());
        waitFor(() -> list(R.id.listViewsongs).getAdapter().getCount() == 3);
        assertEquals("قهوة الصباح", row(R.id.listViewsongs, 0, R.id.songsongsrow));
        assertEquals("عمر الزين", row(R.id.listViewsongs, 2, R.id.singersongrow));
    }

    @Test
    public void songsListFiltersByTitleOrSingerStart() throws Exception {
        start();
        // Ten rows is the full songslist of the bundled data.
        assertEquals(10, list(R.id.listViewsongs).getAdapter().getCount());
        assertEquals("مطر", row(R.id.listViewsongs, 5, R.id.songsongsrow));
        assertEquals("ليلى حسن", row(R.id.listViewsongs, 5, R.id.singersongrow));

        // titles that hold the word, but not the other songs of the singer whose name ends with it
        search(R.id.searchViewsongs, "نور", R.id.listViewsongs, 2);
        assertEquals("نور القمر", row(R.id.listViewsongs, 1, R.id.songsongsrow));
        // A singer's first name matches that singer's songs, while the surname alone on the next
        // line matches none, since singer names are matched only from their start.
        search(R.id.searchViewsongs, "ليلى", R.id.listViewsongs, 2);
        search(R.id.searchViewsongs, "حسن", R.id.listViewsongs, 0);
        search(R.id.searchViewsongs, "", R.id.listViewsongs, 10);
    }

    @Test
    public void tappingSongShowsStyledLyrics() throws Exception {
        start();
        // Row 5 is the song whose title and singer are checked in the previous test; opening it
        // moves the pager to the lyrics page.
        openSong(5);
        assertEquals(2, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // The title view holds the song title, a line break, then the singer line.
        assertEquals("مطر\n غناء : ليلى حسن", ((TextView) activity.findViewById(R.id.textviewtitle)).getText().toString());
        Spanned lyrics = (Spanned) ((TextView) activity.findViewById(R.id.textviewlyrics)).getText();
        assertTrue(lyrics.toString().startsWith("مطر مطر\nعلى الزجاج\n"));
        // The lyrics HTML is rendered into spans, and its only bold run is the first line.
        StyleSpan[] bold = lyrics.getSpans(0, lyrics.length(), StyleSpan.class);
        assertEquals(1, bold.length);
        assertEquals("مطر مطر", lyrics.subSequence(lyrics.getSpanStart(bold[0]), lyrics.getSpanEnd(bold[0])).toString());
    }

    @Test
    public void lyricsSizeSnapsBackTo15AndSurvivesRestart() throws Exception {
        start();
        TextView lyrics = activity.findViewById(R.id.textviewlyrics);
        Button plus = activity.findViewById(R.id.buttonplus);
        Button minus = activity.findViewById(R.id.buttonminus);
        // Sizes are read in pixels, which equal the sp values at density 1; each button press
        // steps the size by 1.
        assertEquals(15f, lyrics.getTextSize(), 0f);
        plus.performClick();
        assertEquals(16f, lyrics.getTextSize(), 0f);
        minus.performClick();
        minus.performClick();
        assertEquals(14f, lyrics.getTextSize(), 0f);
        assertTrue(minus.isEnabled());
        // From 14 one more minus gives 15, not 13, and disables minus, so the size comes back to
        // 15 instead of dropping further.
        minus.performClick();
        assertEquals(15f, lyrics.getTextSize(), 0f);
        assertFalse(minus.isEnabled());
        plus.performClick();
        plus.performClick();
        assertTrue(minus.isEnabled());

        // Two pluses from 15 gave 17, which the restarted activity reads back, so the size is
        // stored outside the activity.
        restart();
        assertEquals(17f, ((TextView) activity.findViewById(R.id.textviewlyrics)).getTextSize(), 0f);
    }

    @Test
    public void settingsOpensInfoDialogWithoutTitle() throws Exception {
        start();
        // clickMenuItem returns true only when the activity handled the click.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
        // The dialog fragment is added by a transaction, so the looper runs before the lookup by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        InfoFragment info = (InfoFragment) activity.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        assertTrue(info.getDialog().isShowing());
        // FEATURE_NO_TITLE means the dialog's own title bar is removed; the infotitle view in the
        // layout carries the title instead.
        assertTrue(info.getDialog().getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertEquals(activity.getString(R.string.info_title), ((TextView) info.getView().findViewById(R.id.infotitle)).getText());
        assertEquals(activity.getString(R.string.info_body), ((TextView) info.getView().findViewById(R.id.infobody)).getText());
        assertEquals(activity.getString(R.string.copyrights), ((TextView) info.getView().findViewById(R.id.copyrights)).getText());
    }

    @Test
    public void tabsAndPagesStayInStep() throws Exception {
        start();
        ActionBar actionBar = activity.getSupportActionBar();
        android.support.v4.view.ViewPager pager = activity.findViewById(R.id.pager);
        // Checks both directions: selecting a tab moves the pager, and moving the pager selects
        // the tab.
        actionBar.selectTab(actionBar.getTabAt(2));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void everyTenthSongShowsInterstitialAcrossRestarts() throws Exception {
        start();
        // Four opens, a restart, then five more: Adcount reaches 9 only if the count is stored
        // across the restart.
        for (int i = 0; i < 4; i++) {
            openSong(i);
        }
        restart();
        for (int i = 0; i < 5; i++) {
            openSong(i);
        }
        // The count rises by one per opened song, and the tenth open shows the interstitial and
        // sets it back to 0.
        assertEquals(9, activity.pref.getInt("Adcount", -1));
        openSong(9);
        assertEquals(0, activity.pref.getInt("Adcount", -1));
        // closing the shown ad requests the next one
        assertTrue(activity.mInterstitialAd.isLoaded());
    }

    @Test
    @Config(qualifiers = "w400dp-h700dp-port")
    public void rotationKeepsActivityAndRebuildsBanner() throws Exception {
        start();
        // Reads configChanges from the manifest; without both orientation and screen size
        // declared, rotation would recreate the activity.
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        assertEquals(ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE,
                info.configChanges & (ActivityInfo.CONFIG_ORIENTATION | ActivityInfo.CONFIG_SCREEN_SIZE));
        // A 400 dp portrait screen gets a banner as wide as the screen, unlike the 360 dp screen
        // of the first test.
        assertEquals(400, adWidthDp());
        View oldBanner = ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0);

        RuntimeEnvironment.setQualifiers("w700dp-h400dp-land");
        // Since both changes are declared, configurationChange calls onConfigurationChanged on the
        // live activity instead of recreating it.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertSame(activity, controller.get());
        // A different banner child shows the activity rebuilt the banner for the new width.
        assertNotSame(oldBanner, ((LinearLayout) activity.findViewById(R.id.linearLayout)).getChildAt(0));
        assertEquals(700, adWidthDp());
    }
}
