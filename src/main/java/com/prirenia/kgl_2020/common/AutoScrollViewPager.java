/*
 * Advances the pager on a timer. startAutoScroll cancels any pending run and schedules one. Each
 * run moves one page forward, wrapping at the end, and schedules the next, so the timer keeps
 * going until the view detaches from the window.
 */
package com.prirenia.kgl_2020.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, once started, moves to the next page every interval milliseconds and wraps
 * from the last page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay between pages in milliseconds. A change through setInterval applies from the next
     * scheduling, not to a run already posted.
     */
    private long interval = 3000;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                // The modulo wraps the page: with 4 pages, page 3 moves to (3 + 1) % 4 = 0. With
                // no adapter or no pages the move is skipped, but the timer still reposts.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing the pending run first keeps repeated calls from starting two timers at once.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        // the timer ends with the screen
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
