/*
 * setViewPager builds one TextView tab per page title and keeps the tabs in step with the pager
 * through mForwarder. mForwarder recolors the tabs when a page is selected and passes every pager
 * event on to the listener from setOnPageChangeListener. onDraw paints a 2 px underline across all
 * tabs and a 6 px indicator under the current tab. The pager's adapter must be set before
 * setViewPager, because the tabs are read from it. A text size takes effect whether it is set
 * before or after the tabs exist.
 */
package com.talvonex.bc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab per page title of a ViewPager: a thin underline across the strip, and the selected tab red
 * with an indicator under it. Tapping a tab shows its page; the pager's events go on to the
 * listener set here.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The single row that holds the tabs; the scroll view allows only one direct child.
     */
    private final LinearLayout mTabs;
    private final Paint mUnderline = new Paint();
    private final Paint mIndicator = new Paint();
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mTextSize;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport makes mTabs at least as wide as the strip, so the underline drawn
        // to mTabs' width spans the whole strip even when the tabs are narrower.
        setFillViewport(true);
        // View groups skip onDraw by default; clearing that flag lets the underline and indicator
        // be painted.
        setWillNotDraw(false);
        mUnderline.setColor(Color.LTGRAY);
        mIndicator.setColor(Color.RED);
        mTabs = new LinearLayout(context);
        addView(mTabs);
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Clears the old tabs so a repeat call rebuilds them from the current adapter.
        mTabs.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy of the index is needed for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            // Padding is given in raw pixels, not dp.
            tab.setPadding(24, 0, 24, 0);
            // mTextSize of 0 means no size has been set, so the TextView keeps its default.
            if (mTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Removing before adding keeps repeated setViewPager calls on the same pager from
        // registering the forwarder twice.
        pager.removeOnPageChangeListener(mForwarder);
        pager.addOnPageChangeListener(mForwarder);
        markSelected();
    }

    private final ViewPager.OnPageChangeListener mForwarder = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Scroll offsets only pass through. The indicator does not follow them, so it jumps on
            // selection instead of sliding.
            if (mListener != null) {
                mListener.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The tabs are recolored before the outside listener runs, so that listener already
            // sees the new selection.
            markSelected();
            if (mListener != null) {
                mListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mListener != null) {
                mListener.onPageScrollStateChanged(state);
            }
        }
    };

    private void markSelected() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == mPager.getCurrentItem() ? Color.RED : Color.DKGRAY);
        }
        // Redraws so the indicator moves to the new tab.
        invalidate();
    }

    public void setUnderlineColor(int color) {
        mUnderline.setColor(color);
        invalidate();
    }

    public void setTextSize(int px) {
        mTextSize = px;
        // Resizes the tabs that already exist; mTextSize covers tabs built later by setViewPager.
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fills the bottom 2 px: on a 48 px strip, y runs from 46 to 48.
        canvas.drawRect(0, getHeight() - 2, mTabs.getWidth(), getHeight(), mUnderline);
        // The bounds check skips the indicator when the current item has no tab, for example after
        // the adapter grew since setViewPager.
        if (mPager != null && mPager.getCurrentItem() < mTabs.getChildCount()) {
            View tab = mTabs.getChildAt(mPager.getCurrentItem());
            // The tab edges are in mTabs' coordinates, which match this view's scrolled canvas, so
            // the indicator stays under its tab while the strip scrolls.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), mIndicator);
        }
    }
}
