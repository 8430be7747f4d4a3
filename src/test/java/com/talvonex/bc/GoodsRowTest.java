/*
 * Opens HighActivity for a category and reaches its goods list through two fragment levels. The
 * first fragment is a HighFragment, and among its children the list page is the one whose "arg"
 * argument is "3". The list is laid out tall enough that all five rows have holders. Each test
 * clicks parts of a row and checks the texts, the likes the backend stores, the screen started or
 * the page last handed to AlibcTrade. Preferences set through login and setting are read at click
 * time, so some tests change them between clicks on the same screen.
 */
package com.talvonex.bc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.talvonex.bc.adapter.SearchGoodsListAdapter;
import com.talvonex.bc.fragment.HighFragment;
import com.talvonex.bc.ui.CreateShareActivity;
import com.talvonex.bc.ui.HighActivity;
import com.talvonex.bc.ui.LoginUpgradeActivity;
import com.talvonex.bc.ui.WebActivity;
import com.talvonex.bc.ui.partner.ApplicationAgentActivity;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The goods rows of SearchGoodsListAdapter, in a category page (日用: Taobao, Tmall, JD own, PDD). */
public class GoodsRowTest extends AppTestCase {
    /**
     * Set by open; a second open replaces both with the new screen's.
     */
    private HighActivity host;
    private RecyclerView rows;

    @Before
    public void resetTrade() {
        // Cleared so each wait on lastPage sees only this test's trade.
        AlibcTrade.lastPage = null;
    }

    private void open() {
        host = start(HighActivity.class, new Intent().putExtra("title", "分类").putExtra("type_one", "1")
                .putExtra("type_two", "1").putExtra("item", "2"));
        // Polls until the page fragment exists and its list has an adapter.
        await("page", () -> page() != null && ((RecyclerView) page().getView()).getAdapter() != null);
        rows = (RecyclerView) page().getView();
        // 3000 px, so every row down to position 4 is bound.
        layOut(rows, 3000);
    }

    private Fragment page() {
        // Returns null before the host has added any fragment, which keeps the wait in open
        // polling.
        if (host.getSupportFragmentManager().getFragments().isEmpty()) {
            return null;
        }
        // orElse(null) likewise keeps the wait going until the child page has been added.
        return ((HighFragment) host.getSupportFragmentManager().getFragments().get(0)).getChildFragmentManager()
                .getFragments().stream().filter(f -> "3".equals(f.getArguments().getString("arg"))).findFirst().orElse(null);
    }

    private View row(int position) {
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent started() {
        // Waits without consuming, then takes the intent.
        await("next screen", () -> shadowOf(host).peekNextStartedActivity() != null);
        return nextStarted(host);
    }

    @Test
    public void rowsShowTheirPlatformPriceCouponSalesAndCommission() {
        open();
        // Five rows; rows 0, 1, 3 and 4 carry the four platform labels asserted below.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertEquals("淘宝", text(row(0), R.id.tmall));
        assertEquals("　　加厚抽纸整箱24包", text(row(0), R.id.title));
        assertEquals("券后价¥35.80", text(row(0), R.id.price));
        assertEquals("领券|10元", text(row(0), R.id.lq_fan_price));
        assertEquals("月销20300", text(row(0), R.id.count));
        assertEquals("1.50", text(row(0), R.id.return_price));
        assertEquals("分享赚¥1.20", text(row(0), R.id.tv_share_earn));
        assertEquals("天猫", text(row(1), R.id.tmall));
        assertEquals("京东自营", text(row(3), R.id.tmall));
        assertEquals("　　　　京东自营大米10kg", text(row(3), R.id.title));
        assertEquals("拼多多", text(row(4), R.id.tmall));
    }

    @Test
    public void likeNeedsLoginThenAddsAndRemovesTheLike() {
        open();
        // Logged out, the like opens a login popup instead of sending a request.
        row(0).findViewById(R.id.is_like).performClick();
        assertEquals("添加到我的喜欢需要登录，是否立即登录？", text(lastPopup().getContentView(), R.id.pop_title));
        lastPopup().dismiss();

        login("u1000");
        open();
        CheckBox like = row(0).findViewById(R.id.is_like);
        like.performClick();
        // getOrDefault covers u1000 having no likes entry before the first like; the second click
        // removes 600004 again.
        await("liked", () -> server.backend().likes.getOrDefault("u1000", java.util.Collections.emptySet()).contains("600004"));
        like.performClick();
        await("unliked", () -> !server.backend().likes.get("u1000").contains("600004"));
    }

    @Test
    public void shareEarnNeedsLoginAndTheShareSwitch() {
        open();
        row(0).findViewById(R.id.tv_share_earn).performClick();
        // Logged out, share-earn opens LoginUpgradeActivity.
        assertEquals(LoginUpgradeActivity.class.getName(), started().getComponent().getClassName());

        login("u1000");
        // With the share switch off, even a logged-in user is sent to ApplicationAgentActivity
        // with an upgrade toast.
        setting("all_fx_onoff", "0");
        open();
        row(3).findViewById(R.id.tv_share_earn).performClick();
        assertEquals(ApplicationAgentActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("请升级更高等级享受分享赚", lastToast());

        // The switches change without reopening the screen, and the JD row then opens
        // CreateShareActivity with type 1 and its fnuo_id.
        setting("all_fx_onoff", "1");
        setting("app_jdgoods_fenxiang_type", "1");
        setting("app_goods_fenxiang_type", "1");
        row(3).findViewById(R.id.tv_share_earn).performClick();
        Intent jd = started();
        assertEquals(CreateShareActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("1", jd.getStringExtra("type"));
        assertEquals("600012", jd.getStringExtra("fnuo_id"));

        // The first row opens a tdj page through AlibcTrade and loads the same URL into a hidden
        // WebView in one of the rows.
        row(0).findViewById(R.id.tv_share_earn).performClick();
        await("tdj page", () -> AlibcTrade.lastPage != null);
        assertTrue(((AlibcPage) AlibcTrade.lastPage).getUrl().endsWith("ctrl=tdj&fnuo_id=600004"));
        WebView page = null;
        // The loop keeps the last row whose hidden WebView has loaded something.
        for (int i = 0; i < 5; i++) {
            WebView hidden = row(i).findViewById(R.id.webView);
            if (shadowOf(hidden).getLastLoadedUrl() != null) {
                page = hidden;
            }
        }
        // That WebView must hold the tdj URL. Calling its AndroidWebView interface with
        // share_tdj_success and the goods id then opens CreateShareActivity for that goods.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("ctrl=tdj&fnuo_id=600004"));
        ((SearchGoodsListAdapter.androidJs) shadowOf(page).getJavascriptInterface("AndroidWebView"))
                .OnClickMethod("share_tdj_success", "600004");
        Intent taobao = started();
        assertEquals(CreateShareActivity.class.getName(), taobao.getComponent().getClassName());
        assertEquals("600004", taobao.getStringExtra("fnuo_id"));
    }

    @Test
    public void tappingARowOpensItsGoodsByPlatform() {
        login("u1000");
        open();
        // Logged in, the first row opens its coupon URL. The open-id record comes first, and the
        // bc_order request goes over HTTPS.
        row(0).findViewById(R.id.ly).performClick();
        await("coupon page", () -> AlibcTrade.lastPage != null);
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=600004", ((AlibcPage) AlibcTrade.lastPage).getUrl());
        assertEquals("set_open_id", server.backend().records.get(0).getString("ctrl"));
        assertEquals("https", scheme("bc_order"));

        AlibcTrade.lastPage = null;
        // Goods entry 5 is set not to use its coupon URL. With Taobao opening off and
        // dg_goods_open_type at 1, the second row opens an AlibcDetailPage for 600006 instead.
        server.backend().data.getJSONArray("goods").getJSONObject(5).put("is_dq_yhqurl", "0");
        setting("appopentaobao_onoff", "0");
        setting("dg_goods_open_type", "1");
        row(1).findViewById(R.id.ly).performClick();
        await("detail page", () -> AlibcTrade.lastPage != null);
        assertEquals("600006", ((AlibcDetailPage) AlibcTrade.lastPage).itemId);
        // The order attempt is recorded as recordA, and the row's id 6 lands in u1000's
        // footprints.
        await("order attempt recorded", () -> server.backend().records.stream().anyMatch(r -> "recordA".equals(r.getString("ctrl"))));
        assertTrue(server.backend().footprints.get("u1000").contains("6"));

        // The JD and PDD rows open WebActivity at once with their goods URLs, and the host stays
        // open.
        row(3).findViewById(R.id.ly).performClick();
        Intent jd = nextStarted(host);
        assertEquals(WebActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://u.jd.com/goods?id=600012", jd.getStringExtra("url"));
        row(4).findViewById(R.id.ly).performClick();
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=600014", nextStarted(host).getStringExtra("url"));
        assertFalse(host.isFinishing());
    }
}
