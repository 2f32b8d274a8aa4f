/*
 * A WebView subclass that adds only the two constructors, so it can be created in code or inflated
 * from XML with attributes.
 */
package com.prirenia.kgl_2020.common;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView the score-card screen (ShowChartActivity) shows its page in.
 */
public class JustifiedTextView extends WebView {

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
