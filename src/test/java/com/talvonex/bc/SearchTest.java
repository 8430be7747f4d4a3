/*
 * Exercises SearchActivity against the recording backend: hot words, the three-slot history, sort
 * and coupon toggles, the filter popup, list and grid paging, and handing other search types to a
 * web page. The helpers read the request log by ctrl, either the newest match or a count. search
 * captures the count before clicking, so its wait only passes on a new goods request. History is
 * read straight from preferences, where its slots are joined by ",#".
 */
package com.talvonex.bc;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talvonex.bc.ui.SearchActivity;
import com.talvonex.bc.ui.WebActivity;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.widget.WrapViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen. */
public class SearchTest extends AppTestCase {

    /**
     * Waits for both the hot word grid and the text of "all", so tests begin only after both
     * replies have been applied.
     */
    private SearchActivity open(Intent intent) {
        SearchActivity search = start(SearchActivity.class, intent);
        await("hot words", () -> ((GridView) search.findViewById(R.id.hot_grid)).getAdapter() != null
                && text(search, R.id.all).length() > 0);
        return search;
    }

    /**
     * Keeps overwriting found, so it returns the newest request for ctrl, or null if none was
     * sent.
     */
    private Map<String, String> last(String ctrl) {
        Map<String, String> found = null;
        for (Map<String, String> p : server.backend().requests) {
            if (ctrl.equals(p.get("ctrl"))) {
                found = p;
            }
        }
        return found;
    }

    private long count(String ctrl) {
        return server.backend().requests.stream().filter(p -> ctrl.equals(p.get("ctrl"))).count();
    }

    private static RecyclerView list(SearchActivity search) {
        return search.findViewById(R.id.rv_search_goods);
    }

    private void search(SearchActivity search, String keyword) {
        ((EditText) search.findViewById(R.id.search_tv)).setText(keyword);
        // Taken before the click, so a getgoods request from earlier cannot satisfy the wait.
        long before = count("getgoods");
        search.findViewById(R.id.search).performClick();
        await("results for " + keyword, () -> count("getgoods") > before && list(search).getAdapter() != null);
        idle(100);
    }

    private static String history() {
        return SPUtils.getPrefString(RuntimeEnvironment.getApplication(), "search_history", "");
    }

    @Test
    public void aHotWordSearchesTheGoodsAndIsRemembered() {
        SearchActivity search = open(new Intent().putExtra("type", "2"));
        assertEquals(6, ((GridView) search.findViewById(R.id.hot_grid)).getAdapter().getCount());
        assertEquals("销量", text(search, R.id.popular));
        GridView hot = search.findViewById(R.id.hot_grid);
        // Position 1 in the hot grid is searched as the keyword and shown in search2_tv.
        hot.performItemClick(null, 1, 1);
        await("results", () -> list(search).getAdapter() != null);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_list_ly).getVisibility());
        assertEquals("T恤", text(search, R.id.search2_tv));
        assertEquals("T恤", last("getgoods").get("keyword"));
        assertEquals(1, list(search).getAdapter().getItemCount());
        // Three slots, newest first. Unused slots stay empty, which gives "T恤,#,#".
        assertEquals("T恤,#,#", history());
    }

    @Test
    public void historyKeepsTheNewestThreeWithoutRepeatsAndIsCleared() {
        SearchActivity search = open(new Intent().putExtra("type", "2"));
        // Traced: 夏季 → 抽纸,夏季 → 耳机,抽纸,夏季 → 鞋,耳机,抽纸 → 抽纸,鞋,耳机. A repeat moves to the front instead
        // of appearing twice, and the oldest entries drop off.
        for (String keyword : new String[]{"夏季", "抽纸", "耳机", "鞋", "抽纸"}) {
            search(search, keyword);
        }
        assertEquals("抽纸,#鞋,#耳机,#", history());
        // One button per history entry, in the same newest-first order. Tapping one searches that
        // keyword.
        WrapViewGroup buttons = search.findViewById(R.id.wvg_search_history);
        assertEquals(3, buttons.getChildCount());
        assertEquals("抽纸", ((TextView) buttons.getChildAt(0)).getText().toString());
        buttons.getChildAt(1).performClick();
        await("history search", () -> "鞋".equals(last("getgoods").get("keyword")));
        search.findViewById(R.id.search_iv_delete).performClick();
        assertEquals("", history());
    }

    @Test
    public void aSortTappedBeforeItsNamesArriveIsStillMarked() throws Exception {
        // With the server down, the sort names never arrive. Tapping popular must still colour it
        // red.
        server.close();
        SearchActivity search = start(SearchActivity.class, new Intent().putExtra("type", "2"));
        await("failure toast", () -> search.getString(R.string.serverError).equals(lastToast()));
        search.findViewById(R.id.popular).performClick();
        assertEquals(search.getResources().getColor(R.color.red), ((TextView) search.findViewById(R.id.popular)).getCurrentTextColor());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        SearchActivity search = open(new Intent().putExtra("type", "2"));
        // An empty keyword gives only a toast: no goods request is sent and history is left empty.
        search.findViewById(R.id.search).performClick();
        assertEquals("搜索关键字不能为空", lastToast());
        idle(200);
        assertEquals(0, count("getgoods"));
        assertEquals("", history());
    }

    @Test
    public void sortCouponAndFilterFieldsAreSent() {
        SearchActivity search = open(new Intent().putExtra("type", "2").putExtra("title", "夏季").putExtra("keyword", "夏季"));
        await("results", () -> list(search).getAdapter() != null);
        // The first search sends yhq "1". Unticking the coupon box re-sends it as "0".
        assertEquals("1", last("getgoods").get("yhq"));
        search.findViewById(R.id.popular).performClick();
        assertEquals(search.getResources().getColor(R.color.red), ((TextView) search.findViewById(R.id.popular)).getCurrentTextColor());
        await("sorted", () -> "2".equals(last("getgoods").get("sort")));
        CheckBox coupon = search.findViewById(R.id.cb);
        coupon.performClick();
        await("all goods", () -> "0".equals(last("getgoods").get("yhq")));
        search.findViewById(R.id.pop_select).performClick();
        View pop = lastPopup().getContentView();
        ((EditText) pop.findViewById(R.id.price1)).setText("10");
        ((EditText) pop.findViewById(R.id.price2)).setText("60");
        ((CheckBox) pop.findViewById(R.id.only_tmall)).setChecked(true);
        pop.findViewById(R.id.ok).performClick();
        await("filtered", () -> "10".equals(last("getgoods").get("start_price")));
        assertEquals("60", last("getgoods").get("end_price"));
        assertEquals("1", last("getgoods").get("is_tm"));
        assertEquals("0", last("getgoods").get("isJdSale"));

        // Two taps cycle to the platform whose filter is refused with a toast. Searches for it
        // carry the SkipUIIdentifier checked below.
        search.findViewById(R.id.iv_search_type).performClick();
        search.findViewById(R.id.iv_search_type).performClick();
        search.findViewById(R.id.pop_select).performClick();
        assertEquals("拼多多暂不支持筛选", lastToast());
        search.findViewById(R.id.search).performClick();
        await("pdd search", () -> "buy_pinduoduo".equals(last("getgoods").get("SkipUIIdentifier")));
    }

    @Test
    public void listAndGridPageUntilAnEmptyPage() throws Exception {
        SearchActivity search = open(new Intent().putExtra("type", "2").putExtra("title", "夏季").putExtra("keyword", "夏季"));
        await("results", () -> list(search).getAdapter() != null);
        // The first page holds 6 rows. Scrolling to the last row and laying out fetches page 2,
        // which adds one row for 7.
        assertEquals(6, list(search).getAdapter().getItemCount());
        RecyclerView rows = list(search);
        rows.scrollToPosition(5);
        layOut(rows, 2000);
        await("page 2", () -> rows.getAdapter().getItemCount() == 7);

        search.findViewById(R.id.change_view).performClick();
        GridView grid = search.findViewById(R.id.search_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(7, grid.getAdapter().getCount());
        layOut(grid, 2000);
        // Reads AbsListView's private scroll listener by reflection and calls it with
        // SCROLL_STATE_IDLE directly, because no real fling happens here.
        Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
        listener.setAccessible(true);
        ((AbsListView.OnScrollListener) listener.get(grid)).onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The grid continues paging where the list stopped, asking for page 3.
        await("page 3", () -> "3".equals(last("getgoods").get("p")));
        idle(200);
        // From here on, switching back to the list and scrolling to its end must send no further
        // goods request.
        long asked = count("getgoods");
        search.findViewById(R.id.change_view).performClick();
        rows.scrollToPosition(6);
        layOut(rows, 2000);
        idle(200);
        assertEquals(asked, count("getgoods"));
    }

    @Test
    public void anotherTypeOpensTheReturnedSearchPage() {
        // Type "1" does not list goods here. It opens WebActivity with a url ending in the UTF-8
        // percent-encoded keyword.
        SearchActivity search = open(new Intent().putExtra("type", "1"));
        ((EditText) search.findViewById(R.id.search_tv)).setText("连衣裙");
        search.findViewById(R.id.search).performClick();
        await("search page", () -> shadowOf(search).peekNextStartedActivity() != null);
        Intent web = nextStarted(search);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("q=%E8%BF%9E%E8%A1%A3%E8%A3%99"));
    }
}
