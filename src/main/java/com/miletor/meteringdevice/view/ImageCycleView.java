/*
 * Picture carousel: a ViewPager of ImageViews with one indicator dot per banner, advanced by a
 * Runnable that reposts itself on a Handler. setImageResources rebuilds the dots, installs a fresh
 * adapter, selects page 0 and restarts the timer. The adapter passes each page's ImageView to the
 * listener for loading and forwards taps to it. Page changes go through showPage, which repaints
 * the dots and shows or hides the enter button. The timer stops when the view leaves the window.
 */
package com.miletor.meteringdevice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miletor.meteringdevice.R;
import com.miletor.meteringdevice.activity.MainActivity;
import com.miletor.meteringdevice.modle.Banner;

import java.util.ArrayList;

/**
 * 轮播图: pages of pictures with a dot for each, turning every 3 s until stopped. For the welcome
 * guide (tag "WelcomeActivity") the last page has a button that leaves the guide for the main
 * screen.
 */
public class ImageCycleView extends LinearLayout {
    private static final long CYCLE_MS = 3000;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final View enterButton;
    /**
     * Created on the thread that builds the view, so the cycle runnable runs on that thread too.
     */
    private final Handler handler = new Handler();
    private ArrayList<Banner> banners = new ArrayList<Banner>();
    private ImageCycleViewListener listener;
    private String tag;

    public interface ImageCycleViewListener {
        void onImageClick(Integer position);

        void displayImage(String imageURL, ImageView imageView, Integer position);
    }

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            if (banners.size() > 1) {
                // Wraps from the last page to the first, so with 3 banners page 2 goes to 0. A
                // single banner never moves, but the timer keeps rescheduling itself.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % banners.size());
            }
            handler.postDelayed(this, CYCLE_MS);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
        pager = (ViewPager) findViewById(R.id.adv_pager);
        dots = (LinearLayout) findViewById(R.id.viewGroup);
        enterButton = findViewById(R.id.welcome_vp_bt);
        enterButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context must be an Activity for this cast. The guide screen is
                // finished so that Back does not return to it.
                Activity activity = (Activity) getContext();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setImageResources(ArrayList<Banner> banners, ImageCycleViewListener listener, String tag) {
        this.banners = banners;
        this.listener = listener;
        this.tag = tag;
        dots.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getContext());
            // 8 dp in pixels; each dot also gets half that as its left and right margins, so
            // neighbouring dots sit 8 dp apart.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dots.addView(dot, params);
        }
        // A new adapter is needed because banners was replaced. listener is stored before this
        // line because instantiateItem calls it.
        pager.setAdapter(new BannerAdapter());
        pager.setCurrentItem(0);
        showPage(0);
        startImageTimerTask();
    }

    public void startImageTimerTask() {
        // Removing the pending post first keeps repeated starts from stacking several cycles,
        // which would turn pages faster than every 3 s.
        stopImageTimerTask();
        handler.postDelayed(cycle, CYCLE_MS);
    }

    public void stopImageTimerTask() {
        handler.removeCallbacks(cycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopImageTimerTask();
        super.onDetachedFromWindow();
    }

    private void showPage(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((ImageView) dots.getChildAt(i)).setImageResource(i == position ? R.drawable.banner_dian_focus : R.drawable.banner_dian_blur);
        }
        // With an empty list this is false for page 0; with one banner, page 0 is already the
        // last, so the button shows at once.
        boolean last = position == banners.size() - 1;
        enterButton.setVisibility("WelcomeActivity".equals(tag) && last ? View.VISIBLE : View.GONE);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identities is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position captured when this page was made, which is also
                    // its index in banners.
                    listener.onImageClick(position);
                }
            });
            container.addView(imageView);
            listener.displayImage(banners.get(position).getPicUrl(), imageView, position);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
