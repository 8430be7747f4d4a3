/*
 * Passes each scroll change, after WebView's own handling, to the one ScrollInterface set by
 * setOnCustomScrollChangeListener. Setting another replaces it, and with none set the view scrolls
 * like a plain WebView.
 */
package com.talvonex.bc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scroll changes.
 */
public class TestWebView extends WebView {
    private ScrollInterface mScrollInterface;

    public interface ScrollInterface {
        /**
         * Receives the new and old horizontal and vertical scroll offsets in pixels, in that
         * order.
         */
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    public TestWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        mScrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The null check keeps scrolling working before any listener is set.
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }
}
