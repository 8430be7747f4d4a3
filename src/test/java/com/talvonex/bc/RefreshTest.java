/*
 * Places a PullableScrollView holding 2000 px of content inside an 800 px PullToRefreshLayout and
 * feeds it synthetic drags. A MyListener subclass counts refresh and load-more callbacks before
 * handing them to MyListener. The tests check that only a vertical pull at an edge triggers
 * anything, and that the content stays offset until MyListener finishes its delay, which ends
 * between 4900 and 5100 ms.
 */
package com.talvonex.bc;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.talvonex.bc.refresh.MyListener;
import com.talvonex.bc.refresh.PullToRefreshLayout;
import com.talvonex.bc.refresh.PullableScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Pulling PullableScrollView inside a PullToRefreshLayout with MyListener. */
@RunWith(RobolectricTestRunner.class)
public class RefreshTest {
    private PullToRefreshLayout layout;
    private PullableScrollView scroll;
    /**
     * Counted before the super call, so a callback counts even if MyListener's handling changes
     * nothing visible.
     */
    private int refreshes, loads;

    @Before
    public void setUp() {
        layout = new PullToRefreshLayout(RuntimeEnvironment.getApplication());
        scroll = new PullableScrollView(RuntimeEnvironment.getApplication());
        LinearLayout content = new LinearLayout(RuntimeEnvironment.getApplication());
        // Content taller than the 800 px viewport lets the scroll view actually scroll, which
        // makes top and bottom distinct positions.
        content.setMinimumHeight(2000);
        scroll.addView(content);
        layout.addView(scroll);
        layout.setOnRefreshListener(new MyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshes++;
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loads++;
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        // No window is attached, so measure and layout run by hand at 480×800. This gives the
        // views real sizes, and touch coordinates then land inside them.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
    }

    /**
     * Sends DOWN at the start point, then five MOVEs evenly spaced 10 ms apart along a straight
     * line, then UP at 60 ms. For example, drag(200, 100, 200, 500) moves y through 180, 260, 340,
     * 420 and 500.
     */
    private void drag(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void pullingDownAtTheTopRefreshesUntilMyListenerFinishes() {
        // A 400 px downward pull with the scroll view at the top.
        drag(200, 100, 200, 500);
        assertEquals(1, refreshes);
        assertEquals(true, scroll.getTranslationY() > 0);
        // At 4900 ms the content is still offset, and by 5100 ms it is back at 0, which brackets
        // when MyListener finishes.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(true, scroll.getTranslationY() > 0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(0f, scroll.getTranslationY(), 0f);
    }

    @Test
    public void pullingUpAtTheBottomLoadsMore() {
        // ScrollView clamps scrollTo to its scroll range, so this parks the view at the bottom of
        // its content.
        scroll.scrollTo(0, 2000);
        drag(200, 500, 200, 100);
        assertEquals(0, refreshes);
        assertEquals(1, loads);
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(0f, scroll.getTranslationY(), 0f);
    }

    @Test
    public void pullingDownAwayFromTheTopOrSidewaysDoesNotRefresh() {
        // A downward pull from the middle of the content, then near-horizontal drags (400 px
        // across, 20 px down) from both the middle and the top. None of these may trigger either
        // callback.
        scroll.scrollTo(0, 1000);
        drag(200, 100, 200, 500);
        drag(50, 300, 450, 320);
        scroll.scrollTo(0, 0);
        drag(50, 300, 450, 320);
        assertEquals(0, refreshes);
        assertEquals(0, loads);
    }
}
