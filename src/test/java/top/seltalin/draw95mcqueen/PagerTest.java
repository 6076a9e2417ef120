/*
 * Builds PagerActivity directly, with the data handed to setData, so neither the launcher nor a
 * fetch runs. The page list is read by reflection from the adapter. settle plays out the smooth
 * scrolls that the buttons start. Together the tests check where native ads and the rate page go,
 * the offline message, how the arrows move, hide and use interstitial slots, which URI the rate
 * button starts, and which banner is shown and how it follows the lifecycle. The dropbox rule
 * clears the shared statics and serves the images.
 */
package top.seltalin.draw95mcqueen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.banner.Banner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {
    @Rule
    public final Start.Dropbox dropbox = new Start.Dropbox();

    private static ActivityController<PagerActivity> open(boolean admob) throws Exception {
        // buildActivity makes the instance without running onCreate. Calling setData before setup
        // means onCreate finds the data already set.
        ActivityController<PagerActivity> controller = Robolectric.buildActivity(PagerActivity.class);
        controller.get().setData(Start.data(admob));
        return controller.setup();
    }

    private static List<?> pages(PagerActivity activity) throws Exception {
        Object adapter = ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter();
        // items is the list PagerActivity built: content pages, native ads and the rate page, in
        // pager order.
        Field items = adapter.getClass().getDeclaredField("items");
        items.setAccessible(true);
        return (List<?>) items.get(adapter);
    }

    /** Plays the frames that a device draws, which carry a smooth scroll to its end. */
    private static void settle(ViewPager pager) {
        // Fifty 20 ms frames cover one second. computeScroll moves the scroll that
        // setCurrentItem(…, true) started, which would not advance here without drawn frames.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            pager.computeScroll();
        }
    }

    private static String text(PagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesShowContentWithNativeAdsAtOneAndFiveAndTheRatePageLast() throws Exception {
        PagerActivity activity = open(true).get();
        List<?> pages = pages(activity);
        // The data has six content items. With admob, ads go in at 1 (size 7) and then at 5 (size
        // 8), and the rate page makes 9.
        assertEquals(9, pages.size());
        for (int i = 0; i < 8; i++)
            assertEquals("page " + i, i == 1 || i == 5, pages.get(i) instanceof NativeExpressAdView);
        assertNotNull(((View) pages.get(8)).findViewById(R.id.rate_btn));
        // Page 0 is current and page 1 is an ad, so the only title in the hierarchy belongs to
        // page 0.
        assertEquals("Step 1: the body", text(activity, R.id.title));
        assertEquals("Draw a long rounded box for the car's body.", text(activity, R.id.body));
        final ImageView image = activity.findViewById(R.id.image);
        // Glide loads from the local server off the main thread, so the looper runs until the
        // drawable arrives.
        Start.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
        assertNotNull(image.getDrawable());

        pages = pages(open(false).get());
        // Without admob the list is the six content items plus the rate page.
        assertEquals(7, pages.size());
        for (Object page : pages)
            assertTrue(!(page instanceof NativeExpressAdView));
    }

    @Test
    public void offlineContentPagesShowTheNetworkMessage() throws Exception {
        // With no active network, each content page is built with the message in place of its
        // content.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PagerActivity activity = open(true).get();
        assertEquals("Oops!", text(activity, R.id.title));
        assertEquals("Please check your network connection and restart the App", text(activity, R.id.body));
    }

    @Test
    public void buttonsMoveThePagerHideAtTheEdgesAndTakeInterstitialSlots() throws Exception {
        PagerActivity activity = open(true).get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View prev = activity.findViewById(R.id.prev_btn);
        View next = activity.findViewById(R.id.next_btn);
        // At page 0 the back arrow is hidden from the start.
        assertEquals(View.GONE, prev.getVisibility());

        next.performClick();
        settle(pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());
        // Moving to page 1 fires onPageSelected, whose interstitial goes to StartApp.
        assertEquals(1, Start.logs("StartApp", "interstitial showAd"));
        next.performClick(); // slot 1: no ad
        prev.performClick(); // slot 2: AppLovin, not ready, then StartApp
        settle(pager);
        // Both clicks set the position through onPageSelected before any scroll ended, so the
        // pager goes 0→2→1 and ends on 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, Start.logs("StartApp", "interstitial showAd"));

        // Jumps to the rate page, the last of nine, with no animation. The idle that follows runs
        // the scroll callback that hides the forward arrow.
        pager.setCurrentItem(8, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, next.getVisibility());

        // initAds loads the AdMob interstitial, and the idle delivers its load result so back can
        // show it.
        activity.initAds();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed(); // slot 4 would go to StartApp; back tries AdMob first
        assertEquals(1, Start.logs("AdMob", "interstitial show ca-app-pub-test/inters"));
        // super.onBackPressed has already started finishing the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensTheAppsStorePageAndPubKeysASearch() throws Exception {
        PagerActivity activity = open(false).get();
        // Without admob the rate page sits at index 6.
        View rate = ((View) pages(activity).get(6)).findViewById(R.id.rate_btn);
        rate.performClick();
        assertEquals("market://details?id=top.seltalin.draw95mcqueen",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // A pub: argument makes openStore start a store search in place of a details page.
        activity.openStore("pub:Seltalin");
        assertEquals("market://search?q=pub:Seltalin", shadowOf(activity).getNextStartedActivity().getDataString());

        // Nothing handles market: now, only the https page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, only this https URL resolves, through the registered browser,
        // so the rate click must start it.
        Intent https = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=top.seltalin.draw95mcqueen"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(https, browser);
        rate.performClick();
        assertEquals(https.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerIsAdMobElseAppLovinElseStartAppAndFollowsTheScreen() throws Exception {
        ActivityController<PagerActivity> controller = open(true);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = controller.get().findViewById(R.id.banner_view);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // setup has already resumed the activity once, so this sequence gives two pauses, two
        // resumes and one destroy.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(2, Start.logs("AdMob", "banner pause ca-app-pub-test/banner"));
        assertEquals(2, Start.logs("AdMob", "banner resume ca-app-pub-test/banner"));
        assertEquals(1, Start.logs("AdMob", "banner destroy ca-app-pub-test/banner"));

        PagerActivity activity = open(false).get();
        shadowOf(Looper.getMainLooper()).idle();
        banner = activity.findViewById(R.id.banner_view);
        // With admob off, the container holds exactly one view, a StartApp Banner, after one
        // AppLovin banner load was logged.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof Banner);
        assertEquals(1, Start.logs("AppLovin", "loadNextAd BANNER"));
    }
}
