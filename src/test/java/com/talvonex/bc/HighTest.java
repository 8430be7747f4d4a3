/*
 * Drives HighActivity under Robolectric against the test server, whose backend records every
 * request as a parameter map in arrival order. Each test opens the host through open, which blocks
 * until the category reply has filled the ViewPager. It then checks three things: that categories
 * become tabs, that a ScreenActivity result reloads the categories and goods on the same tab, and
 * that back navigation depends on the task's base activity. Helpers scan the recorded requests and
 * keep the last match, so they always report the newest query.
 */
package com.talvonex.bc;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.talvonex.bc.fragment.AllFragment;
import com.talvonex.bc.fragment.HighFragment;
import com.talvonex.bc.ui.HighActivity;
import com.talvonex.bc.ui.ScreenActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Category browsing through HighFragment in its host. */
public class HighTest extends AppTestCase {

    /**
     * The item extra picks the starting tab, so open("1", "2") lands on tab 2. Waiting for the
     * adapter keeps the assertions from running before the asynchronous category reply has been
     * applied.
     */
    private HighActivity open(String typeTwo, String item) {
        HighActivity host = start(HighActivity.class, new Intent().putExtra("title", "分类")
                .putExtra("type_one", "1").putExtra("type_two", typeTwo).putExtra("item", item));
        await("categories", () -> ((ViewPager) host.findViewById(R.id.vPager)).getAdapter() != null);
        return host;
    }

    private static ViewPager pager(HighActivity host) {
        return host.findViewById(R.id.vPager);
    }

    private Map<String, String> lastGoodsRequest() {
        Map<String, String> last = null;
        for (Map<String, String> p : server.backend().requests) {
            if ("getgoods".equals(p.get("ctrl"))) {
                last = p;
            }
        }
        return last;
    }

    @Test
    public void categoriesBecomeTabsAndEachPageListsItsGoods() {
        HighActivity host = open("1", "2");
        assertEquals("分类", text(host, R.id.title));
        // Four categories give four tabs, and the item extra "2" both selects tab 2 and makes that
        // the tab whose title is checked.
        assertEquals(4, pager(host).getAdapter().getCount());
        assertEquals("日用", pager(host).getAdapter().getPageTitle(2));
        assertEquals(2, pager(host).getCurrentItem());
        // The host's first fragment is cast to HighFragment. Its child pages are picked by their
        // "arg" argument rather than by position, because the order of the fragment list is not
        // what is being tested.
        Fragment page = ((HighFragment) host.getSupportFragmentManager().getFragments().get(0))
                .getChildFragmentManager().getFragments().stream()
                .filter(f -> "3".equals(f.getArguments().getString("arg"))).findFirst().get();
        assertTrue(page instanceof AllFragment);
        // The page's root view is the RecyclerView, and its adapter appears only after the goods
        // reply arrives.
        await("goods", () -> ((RecyclerView) page.getView()).getAdapter() != null);
        assertEquals(5, ((RecyclerView) page.getView()).getAdapter().getItemCount());

        // change_item opens a popup grid of categories. Tapping cell 3 must move the pager to tab
        // 3 and close the popup.
        host.findViewById(R.id.change_item).performClick();
        GridView grid = lastPopup().getContentView().findViewById(R.id.high_return_popgrid);
        // getView builds the cell from the adapter, and performClick runs that cell's own
        // listener.
        grid.getAdapter().getView(3, null, grid).performClick();
        assertEquals(3, pager(host).getCurrentItem());
        assertFalse(lastPopup().isShowing());
    }

    @Test
    public void aFilterResultReloadsWithTypeThreeOnTheRememberedTab() {
        HighActivity host = open("1", "0");
        pager(host).setCurrentItem(1);
        host.findViewById(R.id.shaixuan).performClick();
        // The captured intent is used twice: once to start the filter screen and once to route its
        // result back to the host.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ScreenActivity.class.getName(), asked.intent.getComponent().getClassName());
        ScreenActivity screen = start(ScreenActivity.class, asked.intent);
        ((EditText) screen.findViewById(R.id.keyword)).setText("宝宝");
        ((EditText) screen.findViewById(R.id.low_price)).setText("10");
        ((EditText) screen.findViewById(R.id.high_price)).setText("50");
        screen.findViewById(R.id.sort_sales).performClick();
        screen.findViewById(R.id.ok).performClick();
        // Result code 2 is the only code the host acts on (see the next test). The sort_sales
        // choice shows up as sort "2" and the low price as start_price.
        assertEquals(2, shadowOf(screen).getResultCode());
        shadowOf(host).receiveResult(asked.intent, 2, shadowOf(screen).getResultIntent());
        await("filtered goods", () -> lastGoodsRequest() != null && "宝宝".equals(lastGoodsRequest().get("keyword")));
        // A filter result must trigger a fresh classify request carrying type "3".
        assertTrue(server.backend().requests.stream().anyMatch(p -> "classify".equals(p.get("act")) && "3".equals(p.get("type"))));
        assertEquals(1, pager(host).getCurrentItem());
        assertEquals("2", lastGoodsRequest().get("sort"));
        assertEquals("10", lastGoodsRequest().get("start_price"));
    }

    @Test
    public void aResultOtherThanTwoIsIgnored() {
        HighActivity host = open("1", "0");
        host.findViewById(R.id.shaixuan).performClick();
        // Code 0 with no data is delivered. After idling, the initial classify request must still
        // be the only one, so nothing reloaded.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 0, null);
        idle(300);
        assertEquals(1, server.backend().requests.stream().filter(p -> "classify".equals(p.get("act"))).count());
    }

    @Test
    public void aFailedCategoryListShowsTheReasonAndAFilterResultStillReloads() throws Exception {
        // Closing the server before the start makes the very first category request fail.
        server.close();
        HighActivity host = start(HighActivity.class, new Intent().putExtra("title", "分类")
                .putExtra("type_one", "1").putExtra("type_two", "1").putExtra("item", "0"));
        await("failure toast", () -> host.getString(R.string.serverError).equals(lastToast()));
        host.findViewById(R.id.shaixuan).performClick();
        // No assertion follows: the test passes if handling a code-2 result while the pager never
        // received categories throws nothing.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, 2, new Intent().putExtra("keyword", "宝宝"));
        idle(300);
    }

    @Test
    public void typeTwoSixHidesThePager() {
        HighActivity host = open("6", "0");
        assertEquals(View.GONE, host.findViewById(R.id.pager_layout).getVisibility());
    }

    /**
     * Replaces the shadow ActivityManager's task list with a single task whose base activity is
     * className. The back handler's choice follows from this.
     */
    private static void taskBase(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), className);
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void backFinishesOrGoesToMainActivityFirst() {
        HighActivity host = open("1", "0");
        // With MainActivity at the task base, back only finishes. With HighActivity at the base,
        // as when opened directly, back also starts MainActivity.
        taskBase(MainActivity.class.getName());
        host.findViewById(R.id.back).performClick();
        assertTrue(host.isFinishing());
        assertNull(nextStarted(host));

        HighActivity other = open("1", "0");
        taskBase(HighActivity.class.getName());
        other.findViewById(R.id.back).performClick();
        assertTrue(other.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(other).getComponent().getClassName());
    }
}
