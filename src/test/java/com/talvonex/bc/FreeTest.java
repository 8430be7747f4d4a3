/*
 * Covers the new-free goods list and the my-free-orders screen. scrollToEnd binds the last row,
 * which makes the list ask for the next page. failAndAskAgain closes the server during that
 * scroll, restarts it and checks that the failed page number is asked again. The orders screen
 * builds one ViewPager tab per category from the cate reply. page selects a tab and finds its
 * fragment's RecyclerView by the pager's fragment tag. Tests then check row texts, the fill-order
 * dialog, unknown order types and an empty category list.
 */
package com.talvonex.bc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.bc.ui.free.FreeCommoditiesDetailsActivity;
import com.talvonex.bc.ui.free.NewFreeActivity;
import com.talvonex.bc.ui.free.NewMyFreeOrderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The new-free list and the free orders. */
public class FreeTest extends AppTestCase {

    private long requests(String ctrl) {
        // Counts by ctrl only, across every act.
        return server.backend().requests.stream().filter(p -> ctrl.equals(p.get("ctrl"))).count();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Gives index -1 when the adapter is empty; the layout at 800 px is what binds the final
        // row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list, 800);
    }

    /** Fails the next page with the backend down, then brings it back: the same page is asked again. */
    private void failAndAskAgain(RecyclerView list, int rows, String ctrl) throws Exception {
        // Cleared so the awaited toast comes from this failure, not an earlier one.
        ShadowToast.reset();
        server.close();
        scrollToEnd(list);
        await("failure toast", () -> list.getContext().getString(R.string.serverError).equals(lastToast()));
        // A new server starts with an empty request log, and the proxy properties are re-pointed
        // to its port.
        startBackend();
        // Rebinding the last row makes the list ask for its pending page again.
        list.getAdapter().notifyDataSetChanged();
        layOut(list, 800);
        await("page asked again", () -> list.getAdapter().getItemCount() == rows);
        // The new server's first request with this ctrl must carry p=2, the page that failed,
        // rather than page 1 or a later page.
        assertEquals("2", server.backend().requests.stream().filter(p -> ctrl.equals(p.get("ctrl"))).findFirst().get().get("p"));
    }

    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        NewFreeActivity free = start(NewFreeActivity.class, new Intent());
        RecyclerView goods = free.findViewById(R.id.rv_goods);
        // Page one holds 5 goods, and after the retried page there are 7.
        await("first page", () -> goods.getAdapter().getItemCount() == 5);
        failAndAskAgain(goods, 7, "goods");
        // The orders' first tab starts with 10 rows, and the retried page brings 12.
        failAndAskAgain(page(orders(), 0), 12, "order");
    }

    @Test
    public void newFreeListsPagesAndOpensTheRowsDetail() {
        // The first goods gets an empty btn_color, and its row must still bind.
        server.backend().data.getJSONArray("free_goods").getJSONObject(0).put("btn_color", "");
        NewFreeActivity free = start(NewFreeActivity.class, new Intent());
        RecyclerView list = free.findViewById(R.id.rv_goods);
        await("first page", () -> list.getAdapter().getItemCount() == 5 && text(free, R.id.right).length() > 0);
        assertEquals("新人免单", text(free, R.id.title));
        assertEquals("我的免单", text(free, R.id.right));
        scrollToEnd(list);
        await("second page", () -> list.getAdapter().getItemCount() == 7);
        scrollToEnd(list);
        // Page 3 comes back empty, so the count stays at 7 and the third request carries p=3.
        await("empty third page", () -> requests("goods") == 3);
        assertEquals("3", server.backend().requests.get(server.backend().requests.size() - 1).get("p"));
        // Scrolling to the top and back to the end at 200 px rebinds the last row. No fourth
        // request after the wait shows that an empty page ends paging.
        list.scrollToPosition(0);
        layOut(list, 200);
        scrollToEnd(list);
        idle(300);
        assertEquals(3, requests("goods"));
        // Back to 800 px, so position 6, the seventh goods, has a holder.
        layOut(list, 800);

        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(6);
        assertEquals("免单 京东鼠标", text(last.itemView, R.id.tv_goods_title));
        last.itemView.findViewById(R.id.ll_top).performClick();
        Intent detail = nextStarted(free);
        assertEquals(FreeCommoditiesDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // Both the id extra and the goods JSON extra carry the row's fnuo_id.
        assertEquals("700007", detail.getStringExtra("id"));
        assertEquals("700007", JSONObject.parseObject(detail.getStringExtra("goods")).getString("fnuo_id"));

        free.findViewById(R.id.right).performClick();
        Intent orders = nextStarted(free);
        assertEquals(NewMyFreeOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("我的免单", orders.getStringExtra("title"));
        free.findViewById(R.id.back).performClick();
        assertTrue(free.isFinishing());
    }

    private NewMyFreeOrderActivity orders() {
        // u1000 is the user whose orders fill these tabs.
        login("u1000");
        NewMyFreeOrderActivity orders = start(NewMyFreeOrderActivity.class, new Intent().putExtra("title", "我的免单"));
        // The adapter is set only once the categories have loaded.
        await("tabs", () -> ((ViewPager) orders.findViewById(R.id.vp_goods)).getAdapter() != null);
        return orders;
    }

    private static RecyclerView page(NewMyFreeOrderActivity orders, int tab) {
        ((ViewPager) orders.findViewById(R.id.vp_goods)).setCurrentItem(tab);
        // A one-slot array lets the lambda hand the list out.
        RecyclerView[] list = new RecyclerView[1];
        await("tab " + tab + " rows", () -> {
            // FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id and
            // position; the fragment's root view is the list itself.
            Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_goods + ":" + tab);
            list[0] = page == null ? null : (RecyclerView) page.getView();
            // A null or empty result keeps the wait polling until the tab's rows arrive.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    @Test
    public void freeOrdersFillAMissingOrderNumber() {
        NewMyFreeOrderActivity orders = orders();
        assertEquals("我的免单", text(orders, R.id.title));
        // Tab 4 holds the orders still waiting for an order number.
        RecyclerView additional = page(orders, 4);
        View row = additional.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待补单", text(row, R.id.tv_type2));
        row.findViewById(R.id.tv_help_str).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请填写您在淘宝下单的订单号", text(dialog.findViewById(android.R.id.content), R.id.tv_content));
        // An empty number only gives a toast; after the idle, no sub_order request has gone out.
        dialog.findViewById(R.id.sb_commit).performClick();
        assertEquals("请输入订单", lastToast());
        idle(300);
        assertEquals(0, requests("sub_order"));
        ((EditText) dialog.findViewById(R.id.et_fill_order)).setText("20261215001");
        dialog.findViewById(R.id.sb_commit).performClick();
        await("filled", () -> "补充单号成功".equals(lastToast()));
        // The emptied tab shows one placeholder row whose tv_str holds the empty text, rather than
        // having no rows.
        await("additional tab emptied", () -> "暂无免单记录".equals(
                ((TextView) additional.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_str)).getText().toString()));
        // After the fill, tab 2 must show 2 rows once it has reloaded.
        RecyclerView restore = page(orders, 2);
        await("restore tab reloaded", () -> restore.getAdapter().getItemCount() == 2);
    }

    @Test
    public void assistanceOrdersPageUntilAShortPage() {
        NewMyFreeOrderActivity orders = orders();
        RecyclerView assistance = page(orders, 0);
        assertEquals(10, assistance.getAdapter().getItemCount());
        View row = assistance.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已助力：10.00元 剩余：40.00元", text(row, R.id.tv_sales_str));
        // The remaining time is formatted hh:mm:ss with hours of 01 or 02.
        assertTrue(text(row, R.id.hdtv_time).matches("0[12]:\\d\\d:\\d\\d"));
        scrollToEnd(assistance);
        // The second page brings only 2 rows, fewer than the 10 of a full page, so paging stops
        // and a further scroll sends no order request.
        await("second page", () -> assistance.getAdapter().getItemCount() == 12);
        long asked = requests("order");
        scrollToEnd(assistance);
        idle(300);
        assertEquals(asked, requests("order"));
    }

    @Test
    public void anUnlistedOrderTypeShowsOnlyTheCommonFields() {
        // Category 1 gets a type the rows have no case for. Order 12 of u1000, the first row of
        // tab 1, gets the same type and a label.
        server.backend().data.getJSONArray("free_cate").getJSONObject(1).put("type", "reviewing");
        server.backend().orders.get("u1000").getJSONObject(12).fluentPut("type", "reviewing").put("list_str", "审核中");
        View row = page(orders(), 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("审核中", text(row, R.id.tv_type2));
        // Only list_str and the sales line show; the type-1 label and the timer are hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_sales_str).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tv_type1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.hdtv_time).getVisibility());
    }

    @Test
    public void anEmptyCategoryListLeavesNoTabs() {
        server.backend().data.put("free_cate", new JSONArray());
        login("u1000");
        NewMyFreeOrderActivity orders = start(NewMyFreeOrderActivity.class, new Intent().putExtra("title", "我的免单"));
        // With no categories, the cate request is made once; after the wait the pager still has no
        // adapter, so no tabs exist.
        await("categories", () -> requests("cate") == 1);
        idle(300);
        assertNull(((ViewPager) orders.findViewById(R.id.vp_goods)).getAdapter());
    }
}
