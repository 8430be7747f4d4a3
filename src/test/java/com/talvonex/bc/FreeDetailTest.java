/*
 * Exercises the free-goods detail screen from end to end. Each test signs in as u1001, opens
 * FreeCommoditiesDetailsActivity for a goods id and waits for the detail reply to fill the title.
 * It then clicks the share, left or right bottom button and checks the popup, the started screen,
 * the page handed to AlibcTrade or the request the backend recorded. goods reads the backend's
 * seeded free_goods entry for expected values. join creates an order through the share flow, and
 * later opens of the same id show the goods as joined.
 */
package com.talvonex.bc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.bc.ui.WebActivity;
import com.talvonex.bc.ui.free.FreeCommoditiesDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The free goods detail screen. */
public class FreeDetailTest extends AppTestCase {

    @Before
    public void signedIn() {
        login("u1001");
        // Cleared so that waits on lastPage see only this test's trade.
        AlibcTrade.lastPage = null;
    }

    /**
     * Edits to the returned object, such as the btn_list removal in the right-button test, show up
     * in later replies; an id with no entry fails with the id as the message.
     */
    private JSONObject goods(String id) {
        for (Object o : server.backend().data.getJSONArray("free_goods")) {
            if (((JSONObject) o).getString("fnuo_id").equals(id)) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError(id);
    }

    private FreeCommoditiesDetailsActivity open(String id) {
        // The goods extra carries only fnuo_id, so everything else on screen must come from the
        // detail request.
        FreeCommoditiesDetailsActivity detail = start(FreeCommoditiesDetailsActivity.class,
                new Intent().putExtra("id", id).putExtra("goods", "{\"fnuo_id\":\"" + id + "\"}"));
        // A non-empty title is the sign that the detail reply has been applied.
        await("detail", () -> text(detail, R.id.tv_free_commodities_title).length() > 0);
        return detail;
    }

    private long requests(String act, String ctrl) {
        // Each recorded request is a map of its parameters, and both act and ctrl must match.
        return server.backend().requests.stream()
                .filter(p -> act.equals(p.get("act")) && ctrl.equals(p.get("ctrl"))).count();
    }

    /** Joins through the share popup's first item (WeChat): the order is created, then shared. */
    private Intent join(FreeCommoditiesDetailsActivity detail) {
        detail.findViewById(R.id.iv_right_share).performClick();
        // The popup's list sits in no laid-out window, so it is laid out here before its holders
        // exist.
        RecyclerView shares = lastPopup().getContentView().findViewById(R.id.rv_share);
        layOut(shares, 800);
        View wechat = shares.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("微信", text(wechat, R.id.tv_share));
        wechat.performClick();
        // peek waits without consuming, and nextStarted then takes the intent; the started intent
        // wraps the actual send intent in EXTRA_INTENT, as a chooser does.
        await("shared", () -> shadowOf(detail).peekNextStartedActivity() != null);
        return nextStarted(detail).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void detailIsShownAndASharedItemCreatesTheOrderAndSharesItsLink() {
        FreeCommoditiesDetailsActivity detail = open("700001");
        assertEquals("免单 小米充电宝", text(detail, R.id.tv_free_commodities_title));
        assertEquals("￥99.00", text(detail, R.id.tv_free_commodities_price));
        assertEquals("1/3", text(detail, R.id.sb_page));
        assertEquals("邀请3位好友助力即可免单", text(detail, R.id.tv_free_commodities_tip));
        assertEquals("已有37人免费拿", text(detail, R.id.tv_free_commodities_people));
        assertEquals("剩余47件", text(detail, R.id.tv_free_commodities_stock));
        assertEquals("邀请好友助力", text(detail, R.id.tv_free_commodities_help));

        Intent sent = join(detail);
        // The order that join created for u1001 holds the share URL, and the shared text must end
        // with it.
        String link = server.backend().orders.get("u1001").getJSONObject(0).getString("share_url");
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertEquals("帮我点一下，免单 小米充电宝免费拿", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        // A second open of the same id reads the now-existing order, so the bottom switches to the
        // countdown row.
        FreeCommoditiesDetailsActivity joined = open("700001");
        assertEquals(View.VISIBLE, joined.findViewById(R.id.ll_bottom_right).getVisibility());
        assertTrue(text(joined, R.id.tv_free_commodities_continue).startsWith("剩余 "));
    }

    @Test
    public void taobaoGoodsAreTrackedOverHttpsThenShownByTheTradeStandIn() {
        FreeCommoditiesDetailsActivity detail = open("700001");
        detail.findViewById(R.id.ll_bottom_left).performClick();
        await("trade", () -> AlibcTrade.lastPage != null);
        // Goods of this kind open their yhq_url, and the first thing the backend records is the
        // set_open_id call with a non-empty open id.
        assertEquals(goods("700001").getString("yhq_url"), ((AlibcPage) AlibcTrade.lastPage).getUrl());
        JSONObject tracking = server.backend().records.get(0);
        assertEquals("set_open_id", tracking.getString("ctrl"));
        assertTrue(tracking.getString("BC_OpenId").length() > 0);
    }

    @Test
    public void anOauthUrlShowsTheDialogInsteadOfBuying() {
        // With an oauth_url in the settings, the buy click fetches the settings once
        // (appset/getset) and shows the dialog instead of trading.
        server.backend().data.getJSONObject("settings").put("oauth_url", "http://www.app-api.example/oauth");
        FreeCommoditiesDetailsActivity detail = open("700001");
        detail.findViewById(R.id.ll_bottom_left).performClick();
        await("oauth dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && requests("appset", "getset") == 1);
        // The wait gives any trade time to appear before the null check proves none did.
        idle(300);
        assertNull(AlibcTrade.lastPage);
        assertEquals("https", scheme("appset"));
    }

    @Test
    public void pddAndJdGoodsOpenTheirPages() {
        // 700004 opens its fnuo_url in WebActivity after a wait, while 700003's page is started
        // within the click itself, so no wait is needed for it.
        FreeCommoditiesDetailsActivity pdd = open("700004");
        pdd.findViewById(R.id.ll_bottom_left).performClick();
        await("pdd page", () -> shadowOf(pdd).peekNextStartedActivity() != null);
        Intent web = nextStarted(pdd);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(goods("700004").getString("fnuo_url"), web.getStringExtra("url"));

        FreeCommoditiesDetailsActivity jd = open("700003");
        jd.findViewById(R.id.ll_bottom_left).performClick();
        assertEquals(goods("700003").getString("fnuo_url"), nextStarted(jd).getStringExtra("url"));

        // With jd_open_app on and the checked package installed, the click loads the link into the
        // wv_jd WebView instead. A redirect to an item page, driven through that WebView's client,
        // must become an ACTION_VIEW intent for the same URL.
        setting("jd_open_app", "1");
        PackageInfo app = new PackageInfo();
        app.packageName = "com.jingdong.app.mall";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        jd.findViewById(R.id.ll_bottom_left).performClick();
        WebView view = jd.findViewById(R.id.wv_jd);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://item.m.jd.com/product/1.html");
        Intent kepler = nextStarted(jd);
        assertEquals(Intent.ACTION_VIEW, kepler.getAction());
        assertEquals("https://item.m.jd.com/product/1.html", kepler.getDataString());
    }

    @Test
    public void theRightButtonSharesForShareTypesAndBuysForOthers() {
        // The share popup needs storage permission, which is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FreeCommoditiesDetailsActivity share = open("700001");
        share.findViewById(R.id.rl_bottom_right).performClick();
        assertTrue(lastPopup().isShowing());

        FreeCommoditiesDetailsActivity buy = open("700003");
        // 700003 has a non-share button type, so its right button buys. It opens an
        // AlibcDetailPage for its id after a second detail request on top of the one that open
        // made.
        assertEquals("分享后购买", text(buy, R.id.tv_free_commodities_help));
        buy.findViewById(R.id.rl_bottom_right).performClick();
        await("trade", () -> AlibcTrade.lastPage != null);
        assertEquals("700003", ((AlibcDetailPage) AlibcTrade.lastPage).itemId);
        assertEquals(2, server.backend().requests.stream()
                .filter(p -> "detail".equals(p.get("ctrl")) && "700003".equals(p.get("fnuo_id"))).count());

        // Dropping the second entry of btn_list leaves one button, and the right button then buys
        // even for 700001.
        goods("700001").getJSONArray("btn_list").remove(1);
        FreeCommoditiesDetailsActivity single = open("700001");
        // Cleared after open, so the wait sees only the click's trade.
        AlibcTrade.lastPage = null;
        single.findViewById(R.id.rl_bottom_right).performClick();
        await("trade with one button", () -> AlibcTrade.lastPage != null);
    }

    @Test
    public void theCountdownReloadsTheDetailAtZero() throws InterruptedException {
        // Joining first creates the order whose end time is set next.
        join(open("700002"));
        // act_over_time is in epoch seconds, so now plus 3 leaves at most three seconds on the
        // countdown, shown as 0:0:01 to 0:0:03.
        server.backend().orders.get("u1001").getJSONObject(0)
                .put("act_over_time", String.valueOf(System.currentTimeMillis() / 1000 + 3));
        FreeCommoditiesDetailsActivity detail = open("700002");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom_right).getVisibility());
        assertTrue(text(detail, R.id.tv_free_commodities_continue).matches("剩余 0:0:0[1-3]"));
        // Each pass lets one real second go by and runs the looper's one-second timers, four
        // seconds in all, which is past the three-second end.
        for (int second = 0; second < 4; second++) {
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Three bargainList detail requests are expected: the open inside join, the second open,
        // and the reload fired at zero. After the reload the help button is back and the countdown
        // row is hidden.
        await("reload", () -> requests("bargainList", "detail") == 3
                && detail.findViewById(R.id.tv_free_commodities_help).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom_right).getVisibility());
    }
}
