/*
 * Runs the launcher under Robolectric against a local server that the dropbox rule starts before
 * each test, after clearing the statics BaseActivity keeps between tests. Each test checks the
 * effects the user or the ad libraries would see: the request the server recorded, the cached
 * prefs string, the intent handed to startActivity, the latest toast, and log lines counted by tag
 * and exact text.
 */
package top.seltalin.draw95mcqueen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Start.Dropbox dropbox = new Start.Dropbox();

    /** Starts the launcher, which finishes either way. */
    private static MainActivity start() throws Exception {
        // launch keeps running the main looper until the activity is finishing, so every result is
        // final once it returns.
        MainActivity main = Start.launch();
        assertTrue(main.isFinishing());
        return main;
    }

    @Test
    public void startFetchesCachesStartsTheAdsAndOpensThePager() throws Exception {
        MainActivity main = start();
        // takeRequest hands back the first request the server saw, which must be the data fetch at
        // this path.
        assertEquals("/s/draw95mcqueen/data.json?dl=1", dropbox.server.takeRequest().getPath());
        // Start.data(true) swaps "admob": true for itself, so this is the served file unchanged.
        assertEquals(Start.data(true), Start.prefs().getString("data", null));
        // getNextStartedActivity pops the intent that startActivity recorded.
        assertEquals(PagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // These two log lines show that initAds ran.
        assertTrue(Start.logs("StartApp", "init startapp-test-app") > 0);
        assertTrue(Start.logs("AdMob", "interstitial loadAd ca-app-pub-test/inters") > 0);
    }

    @Test
    public void failedFetchFallsBackOnTheCacheElseTellsTheUserAndCloses() throws Exception {
        // No file exists under /missing/, so the fetch gets a 404. With the cache empty after the
        // reset, getData stays null.
        BaseActivity.baseUrl = dropbox.server.url("/missing/").toString();
        MainActivity main = start();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("Please check your network connection and restart the App", ShadowToast.getTextOfLatestToast());

        // commit writes at once, so the next launch reads this value.
        Start.prefs().edit().putString("data", Start.data(true)).commit(); // cached by an earlier run
        // The base URL still points at /missing/, so this fetch fails too and the cached string is
        // used.
        Intent pager = shadowOf(start()).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), pager.getComponent().getClassName());
        // setup runs PagerActivity's onCreate on the cached data, which must build its pages
        // without throwing.
        Robolectric.buildActivity(PagerActivity.class, pager).setup();
    }

    @Test
    public void interstitialIsLoadedAgainAfterItCloses() throws Exception {
        MainActivity main = start();
        // The posted load result is delivered here, so the interstitial is ready to show.
        shadowOf(Looper.getMainLooper()).idle();
        main.showIntersAd(false);
        shadowOf(Looper.getMainLooper()).idle();
        main.showIntersAd(false);
        // Nothing is idled after the second show, so there are two loads: one from initAds and one
        // after the first ad closed.
        assertEquals(2, Start.logs("AdMob", "interstitial show ca-app-pub-test/inters"));
        assertEquals(2, Start.logs("AdMob", "interstitial loadAd ca-app-pub-test/inters"));
    }

    @Test
    public void admobFalseHandsEmptyUnitIdsAndLoadsNothingOfAdMob() throws Exception {
        // This replaces the rule's server with one that answers the next request with the data,
        // admob set to false.
        dropbox.server.shutdown();
        dropbox.server = new MockWebServer();
        dropbox.server.enqueue(new MockResponse().setBody(Start.data(false)));
        BaseActivity.baseUrl = dropbox.server.url("/").toString();
        MainActivity main = start();
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pager.showIntersAd(false);
        // Each AdMob line ends with the unit id after a space, so a trailing space means that id
        // was empty.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdMob"))
            assertTrue(item.msg, item.msg.endsWith(" "));
        assertTrue(Start.logs("AdMob", "interstitial loadAd ") > 0);
        assertTrue(Start.logs("AdMob", "banner loadAd ") > 0);
        // An empty unit id gets no fill, so no AdMob banner is added to the container.
        assertTrue(!(((ViewGroup) pager.findViewById(R.id.banner_view)).getChildAt(0) instanceof AdView));
        assertTrue(Start.logs("StartApp", "interstitial showAd") > 0);
    }
}
