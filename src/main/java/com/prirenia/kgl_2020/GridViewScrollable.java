/*
 * Lets a GridView sit inside a scrolling parent. After setExpanded(true) it measures with an
 * AT_MOST height of the largest size, so it reports the full height of all its rows and the parent
 * does the scrolling. Until then it measures like a plain GridView.
 */
package com.prirenia.kgl_2020;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, once expanded, measures to the full height of all its rows so it can sit
 * inside a ScrollView.
 */
public class GridViewScrollable extends GridView {

    boolean expanded = false;

    public GridViewScrollable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flag is read only in onMeasure, so a change takes effect at the next measure pass.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest size a MeasureSpec can carry lets every row be measured.
            int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
