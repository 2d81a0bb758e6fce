/*
 * Stand-in for FlycoBanner's BaseBanner, written from this app's adapters: a layout holding a
 * ViewPager whose pages are onCreateItemView(position) over list, turned on a timer by startScroll().
 */
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    private static final long SCROLL_PERIOD_MS = 5000;

    protected Context context;
    protected List<E> list = new ArrayList<>();

    private final ViewPager viewPager;
    private final Handler handler = new Handler();
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % list.size());
            handler.postDelayed(this, SCROLL_PERIOD_MS);
        }
    };

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
            }
        });
    }

    /**
     * This stub never calls onCreateIndicator or onTitleSlect, so subclasses' indicators and
     * titles are not shown through it, whereas FlycoBanner's startScroll adds the view that
     * onCreateIndicator returns and passes its title TextView to onTitleSlect.
     */
    public abstract View onCreateItemView(int position);

    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    public abstract void onTitleSlect(TextView tv, int position);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        this.list = list;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return BaseBanner.this.list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View item = onCreateItemView(position);
                container.addView(item);
                return item;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        return (T) this;
    }

    /** Turns to the next page every few seconds while there is more than one. */
    public void startScroll() {
        handler.removeCallbacks(turnPage);
        if (list.size() > 1) {
            handler.postDelayed(turnPage, SCROLL_PERIOD_MS);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
