/*
 * Robolectric tests of two behaviors. First, with plain text on the clipboard, starting
 * MainActivity shows a popup offering that text as a search, and the popup's search button starts
 * SearchActivity with fixed extras. Second, Test2Activity shows a toast naming each swipe longer
 * than fifty pixels. The helpers text, lastPopup and nextStarted are inherited from AppTestCase.
 */
package com.talvonex.bc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.talvonex.bc.ui.SearchActivity;
import com.talvonex.bc.ui.Test2Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The launcher offers copied text for a search; the swipe test screen names the swipe. */
public class AppStartTest extends AppTestCase {

    @Test
    public void copiedTextIsOfferedForASearchWhenTheAppStarts() {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "夏季防晒衣"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-thread tasks so any posted popup has been shown before lastPopup is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("夏季防晒衣", text(lastPopup().getContentView(), R.id.tv_search_keyword));
        lastPopup().getContentView().findViewById(R.id.iv_search).performClick();
        // The intent the search button fired is captured here rather than an activity actually
        // being launched.
        Intent search = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("buy_taobao", search.getStringExtra("search_type"));
        assertEquals("2", search.getStringExtra("type"));
    }

    private static void swipe(Test2Activity screen, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        // Down and up share the down time t, and the up event is stamped 50 ms later with no meta
        // state.
        screen.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        // No move events are sent, so only the down and up positions decide the direction.
        screen.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void swipesOfMoreThanFiftyPixelsAreNamed() {
        Test2Activity screen = Robolectric.buildActivity(Test2Activity.class).setup().get();
        // Each row gives the start x and y, the end x and y, and the expected toast. Row one moves
        // y from 400 to 300, which is 100 px up; row three moves x from 300 to 200, which is 100
        // px left.
        String[][] swipes = {{"200", "400", "200", "300", "向上滑"}, {"200", "300", "200", "400", "向下滑"},
                {"300", "300", "200", "300", "向左滑"}, {"200", "300", "300", "300", "向右滑"}};
        for (String[] s : swipes) {
            swipe(screen, Float.parseFloat(s[0]), Float.parseFloat(s[1]), Float.parseFloat(s[2]), Float.parseFloat(s[3]));
            assertEquals(s[4], ShadowToast.getTextOfLatestToast());
        }
        // Resetting clears the recorded toasts, so the null check below sees only the next swipe.
        ShadowToast.reset();
        // This swipe moves 40 px right and 30 px up, both under fifty, so no toast should appear.
        swipe(screen, 200, 300, 240, 270);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
