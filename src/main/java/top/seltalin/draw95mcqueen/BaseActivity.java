/*
 * Base activity shared by the app's screens: it keeps a JSON configuration in private preferences,
 * opens store pages, and shows interstitial, banner and native ads from three ad SDKs. onCreate
 * sets the static preferences handle, and the static getData() reads it, so a subclass's onCreate
 * must run before any ad or data call. setData stores fetched JSON and replaces the cached Data,
 * which is shared by all subclasses. Banners try AdMob, then AppLovin, then StartApp, each step
 * starting only when the one before fails. Interstitials come from a fixed slot pattern driven by
 * a static counter.
 */
package top.seltalin.draw95mcqueen;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so it holds whichever activity last ran onCreate; getData() dereferences it when
     * nothing is cached yet.
     */
    private static SharedPreferences pref;
    /**
     * Parsed configuration, cached until setData replaces it; it stays null while no JSON has been
     * stored.
     */
    private static Data data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = this.getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }


    /**
     * Also counts a network that is still connecting as online; it returns false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return (ni != null && ni.isConnectedOrConnecting());
    }


    //region Rate and Store
    public void openStore(String key) {
        // A key containing "pub:" opens a store search, while any other key is treated as a
        // package id and opens that app's details page.
        if (key.contains("pub:")) {
            try {
                Uri uri = Uri.parse("market://search?q=" + key);
                Intent store = new Intent(Intent.ACTION_VIEW, uri);
                store.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(store);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("http://play.google.com/store/search?q=" + key);
                Intent store = new Intent(Intent.ACTION_VIEW, uri);
                store.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(store);
            }
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + key);
                Intent store = new Intent(Intent.ACTION_VIEW, uri);
                store.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(store);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + key);
                Intent store = new Intent(Intent.ACTION_VIEW, uri);
                store.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(store);
            }
        }
    }
    //endregion


    //region startapp | admob | applovin
    public void initAds() {
        // getData() must already return a parsed Data here, because its startapp field is passed
        // as the app id.
        StartAppSDK.init(this, getData().startapp, new SDKAdPreferences().setGender(SDKAdPreferences.Gender.FEMALE), true);
        StartAppAd.disableSplash();
        new StartAppAd(this).loadSplash(new AdPreferences(), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                ((StartAppAd) ad).showAd();
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });

        // Creates the shared interstitial once and starts loading it, so isReady can become true
        // before the first showIntersAd.
        AdMob.init(this);
        AppLovinSdk.initializeSdk(this);

    }


    /**
     * Shared by every activity and incremented on each call, including calls that show no ad.
     */
    static private int counter = 0;

    public void showIntersAd(boolean random) {
        // Slot pattern used when random: 0 = AdMob, 1 = AppLovin/StartApp, -1 = no ad
        int[] order = new int[]{0, -1, 1, -1, 1, -1, 0, -1, 1, -1};
        int mod = counter % (order.length);
        counter++;
        // Non-random calls always try AdMob first; random calls try it only in a 0 slot.
        if ((!random || order[mod] == 0) && AdMob.isReady()) {
            AdMob.inters.show();
            return;
        }
        // In a -1 slot a random call shows nothing, even when an ad is loaded.
        if (random && order[mod] == -1) {
            return;
        }
        Log.e("MOD", String.valueOf(order[mod]));
        // This test uses the slot index, not the slot value. For example, a random call at counter
        // 12 gives mod 2: 2/2 is 1 and 1%2 is 1, so AppLovin is used if ready. At mod 4, 4/2 is 2
        // and 2%2 is 0, so StartApp is used.
        if (mod / 2 % 2 == 1 && AppLovinInterstitialAd.isAdReadyToDisplay(this)) {
            AppLovinInterstitialAd.show(this);
        } else {
            StartAppAd.showAd(this);
        }
    }


    /**
     * The returned view must be passed to pause, resume and destroy by the caller; view is the
     * container ViewGroup and may be null, in which case nothing is placed.
     */
    public AdView showBannerAd(AdSize size, View view) {
        AdView admobBanner = AdMob.showBanner(this, size);
        admobBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (view != null) {
                    ((ViewGroup) view).removeAllViews();
                    ((ViewGroup) view).addView(admobBanner);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Only MEDIUM_RECTANGLE maps to MREC; every other size, SMART_BANNER included,
                // falls back to a standard banner.
                AppLovinAdSize lovinSize = size == AdSize.MEDIUM_RECTANGLE ? AppLovinAdSize.MREC : AppLovinAdSize.BANNER;
                final AppLovinAdView lovinBanner = new AppLovinAdView(lovinSize, BaseActivity.this);
                lovinBanner.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        if (view != null) {
                            ((ViewGroup) view).removeAllViews();
                            ((ViewGroup) view).addView(lovinBanner);
                        }
                    }

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        // Last fallback: a StartApp banner replaces whatever the container held.
                        if (view != null) {
                            ((ViewGroup) view).removeAllViews();
                            ((ViewGroup) view).addView(new Banner(BaseActivity.this));
                        }
                    }
                });
                lovinBanner.loadNextAd();
            }
        });

        return admobBanner;
    }

    /**
     * Unlike banners there is no fallback network; with a null view the caller must place the
     * returned view itself.
     */
    public NativeExpressAdView showNativeAd(boolean large, final View view) {
        final NativeExpressAdView admobNative = AdMob.showNative(this, large);
        admobNative.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (view != null) {
                    ((ViewGroup) view).removeAllViews();
                    ((ViewGroup) view).addView(admobNative);
                }
            }
        });

        return admobNative;

    }

    private static class AdMob {
        static InterstitialAd inters;

        static AdRequest adRequest() {
            return new AdRequest.Builder().build();
        }

        /**
         * False until init has run and a load has finished, and false again once the shown ad is
         * closed, until the reload completes.
         */
        static boolean isReady() {
            return inters != null && inters.isLoaded();
        }

        /**
         * The close listener reloads the ad so it can be shown again; repeated calls reuse the
         * same instance and simply ask for another load.
         */
        static void init(Context context) {
            if (inters == null) {
                // The application context is used so the static field does not keep an activity
                // alive.
                inters = new InterstitialAd(context.getApplicationContext());
                inters.setAdUnitId(getData().getIntersId());
                inters.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        inters.loadAd(adRequest());
                    }
                });
            }
            inters.loadAd(adRequest());
        }

        static AdView showBanner(Context context, AdSize size) {
            AdView adView = new AdView(context);
            adView.setAdUnitId(getData().getBannerId());
            adView.setAdSize(size);
            adView.loadAd(adRequest());
            return adView;
        }

        static NativeExpressAdView showNative(Context context, boolean large) {
            NativeExpressAdView adView = new NativeExpressAdView(context);
            if (large) {
                adView.setAdUnitId(getData().getNative_largeId());
                // Large natives use a fixed 320x250 size, small ones use full width by 50.
                adView.setAdSize(new AdSize(320, 250));
            } else {
                adView.setAdUnitId(getData().getNative_smallId());
                adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, 50));
            }
            adView.loadAd(adRequest());
            return adView;
        }

    }
    //endregion


    //region Data
    interface Service {
        /**
         * The key is placed in the path, and the dl query parameter is fixed.
         */
        @GET("s/{app_key}/data.json?dl=1")
        Call<ResponseBody> request(@Path("app_key") String appKey);
    }


    /**
     * The data server; the start command and the tests point it at a local server.
     */
    static String baseUrl = "https://www.dropbox.com/";


    interface DataCallback {
        void onResponse(String json);
    }

    /**
     * Fetches the raw JSON for the given key. The callback gets null on an HTTP error, a network
     * failure or a body that cannot be read.
     */
    static void getData(String key, final DataCallback callback) {

        // A new Retrofit instance is built for each call, so a change to baseUrl applies to later
        // requests.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Service service = retrofit.create(Service.class);

        Call<ResponseBody> call = service.request(key);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body; a read failure is reported to the
                        // callback as null.
                        callback.onResponse(response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onResponse(null);
                    }
                } else {
                    callback.onResponse(null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                callback.onResponse(null);
                Log.e("data", t.toString());
            }
        });
    }

    /**
     * Parses only: it neither stores the JSON nor updates the cache.
     */
    static Data getData(String json) {
        return new Gson().fromJson(json, Data.class);
    }

    static Data getData() {
        if (data == null)
            data = new Gson().fromJson(pref.getString("data", null), Data.class);
        return data;
    }

    @SuppressLint("ApplySharedPref")
    public void setData(String json) {
        // commit writes synchronously, so the JSON is saved before the cache is replaced.
        pref.edit().putString("data", json).commit();
        data = new Gson().fromJson(json, Data.class);
    }

    /**
     * Gson fills these fields from JSON keys of the same names.
     */
    public class Data {
        ArrayList<Content> contents;
        String banner;
        String inters;
        String native_large;
        String native_small;
        String startapp;
        boolean admob;
        boolean duet;
        boolean publish;

        String getBannerId() {
            // With admob false, every id getter returns an empty string instead of the configured
            // id.
            return !admob ? "" : banner;
        }

        String getIntersId() {
            return !admob ? "" : inters;
        }

        String getNative_largeId() {
            return !admob ? "" : native_large;
        }

        String getNative_smallId() {
            return !admob ? "" : native_small;
        }


        class Content {
            String title;
            String body;
            String image;

            /**
             * Serializes this entry with the same Gson field mapping used to read it.
             */
            String toJson() {
                return new Gson().toJson(this);
            }

        }
    }

    //endregion


}
