/*
 * Full-screen pager that shows configured content entries, each with a title, body and image, with
 * large native ads mixed in and a final page with a rate button. The list of pages is built once
 * in onCreate and handed to ItemAdapter, which inflates content pages and adds prebuilt views as
 * they are. Each page change asks BaseActivity for a random interstitial and records the position
 * used by the prev and next buttons. DrawFromBackTransformer animates pages, and the banner
 * follows the activity lifecycle.
 */
package top.seltalin.draw95mcqueen;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PagerActivity extends BaseActivity {

    private AdView bannerAd;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pager);

        // Holds Content objects and ready-made Views; ItemAdapter tells them apart by type.
        final ArrayList<Object> objects = new ArrayList<>();

        objects.addAll(getData().contents);
        // Inserting grows the list during the loop, so ads land at indices 1, 5, 9 and so on. With
        // six entries [A..F], one ad goes in at 1, giving size 7, and a second at 5, giving
        // [A,ad,B,C,D,ad,E,F].
        for (int i = 0; i < objects.size(); i++) {
            if (getData().admob && i % 4 == 1 && i < objects.size())
                objects.add(i, showNativeAd(true, null));
        }

        View endView = getLayoutInflater().inflate(R.layout.item_pager_end, null);
        endView.findViewById(R.id.rate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openStore(getPackageName());
            }
        });
        // Added after the loop, so the end page is always last and never followed by an ad.
        objects.add(endView);

        final ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new ItemAdapter(objects));
        pager.setPageTransformer(false, new DrawFromBackTransformer());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left-hand page while scrolling, so the first page hides prev and
                // the last page hides next.
                if (position == 0)
                    findViewById(R.id.prev_btn).setVisibility(View.GONE);
                else if (position == pager.getAdapter().getCount() - 1) {
                    findViewById(R.id.next_btn).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.prev_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.next_btn).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
                showIntersAd(true);
                // The stored position starts at 0 and is updated only here, which the buttons
                // below depend on.
                PagerActivity.this.position = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last page this asks for position + 1.
                if (position < objects.size())
                    pager.setCurrentItem(position + 1, true);
            }
        });

        findViewById(R.id.prev_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position > 0)
                    pager.setCurrentItem(position - 1, true);
            }
        });

        // Kept in a field so the lifecycle methods below can pause, resume and destroy it.
        bannerAd = showBannerAd(AdSize.SMART_BANNER, findViewById(R.id.banner_view));

    }

    @Override
    protected void onPause() {
        // Paused before the superclass call and resumed after it, so the ad is inactive whenever
        // the activity is not running.
        if (bannerAd != null)
            bannerAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerAd != null)
            bannerAd.resume();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null)
            bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Non-random, so AdMob is tried first and it runs after leaving the screen.
        showIntersAd(false);
    }

    /**
     * position is the page offset from the centre: negative pages are leaving to the left and
     * positive ones are coming in from the right.
     */
    private class DrawFromBackTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            if (position < -1f || position > 1f) { // outside [-1,1]
                // Pages more than one width away are hidden.
                view.setAlpha(0f);
            } else if (position <= 0f) { // [-1,0]
                // The leaving page is held in place by the translation while it fades and shrinks;
                // at -0.5, alpha is 0.5 and scale is 0.75 + 0.25*0.5 = 0.875.
                view.setAlpha(1f + position);
                view.setTranslationX(pageWidth * -position);
                float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            } else if (position > 0.5 && position <= 1) { // (0.5,1]
                // An incoming page stays hidden until it is halfway in.
                view.setAlpha(0f);
                view.setTranslationX(pageWidth * -position);

            } else if (position > 0.3 && position <= 0.5) {
                // Between 0.3 and 0.5 the incoming page is fully visible at the minimum scale.
                view.setAlpha(1f);
                view.setTranslationX(pageWidth * position);
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 0.3) {
                view.setAlpha(1f);
                view.setTranslationX(pageWidth * position);
                // The scale grows as the page nears the centre, capped at 0.25 above the minimum:
                // at 0.1 it is 0.95, at 0.04 it is 1.0, and at exactly 0 the branch above applies.
                float scaleFactor = MIN_SCALE + (float) Math.min(0.3 - position, 0.25);
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);
            }
        }
    }

    /**
     * Pages are the objects themselves: instantiateItem returns the page view as its key, which
     * isViewFromObject compares by identity.
     */
    private class ItemAdapter extends PagerAdapter {

        ArrayList<Object> items;

        ItemAdapter(ArrayList<Object> items) {
            this.items = items;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            Object item = items.get(position);
            // A null item adds nothing and returns null.
            if (item != null) {
                if (item instanceof View)
                    view = (View) item;
                else {
                    view = getLayoutInflater().inflate(R.layout.item_pager, container, false);
                    // Offline, content pages show a message in place of the entry and the image is
                    // not loaded.
                    if (!isOnline()) {
                        ((TextView) view.findViewById(R.id.title)).setText("Oops!");
                        ((TextView) view.findViewById(R.id.body)).setText("Please check your network connection and restart the App");
                    } else {
                        Data.Content content = (Data.Content) items.get(position);
                        ((TextView) view.findViewById(R.id.title)).setText(content.title);
                        ((TextView) view.findViewById(R.id.body)).setText(content.body);
                        Glide.with(PagerActivity.this).load(content.image).into((ImageView) view.findViewById(R.id.image));
                    }
                }
                container.addView(view);
            }
            return view;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }
}
