/*
 * Starts MainActivity before each test and calls the helper classes directly, with that activity
 * as their context. RequestUtils opens goods and the cart, and ShareGoodsUtils shows the share
 * popups. SendOrderUtil and the trade callback report orders, alongside BindOauthDialogUtil and
 * ActivityJump. Results are read from the popups and dialogs shown, the intents started, the
 * clipboard, the page last handed to AlibcTrade, and the records, footprints and requests the
 * backend kept. Tests that share first grant storage permission through the application shadow.
 */
package com.talvonex.bc;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.bc.ui.LoginUpgradeActivity;
import com.talvonex.bc.ui.WebActivity;
import com.talvonex.bc.utils.ActivityJump;
import com.talvonex.bc.utils.BindOauthDialogUtil;
import com.talvonex.bc.utils.SendOrderUtil;
import com.talvonex.bc.utils.ShareGoodsUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The purchase, share and order helpers, called from the app's start screen. */
public class HelpersTest extends AppTestCase {
    private MainActivity main;

    @Before
    public void open() {
        // Cleared so assertions on lastPage see only this test's calls.
        AlibcTrade.lastPage = null;
        main = start(MainActivity.class, new Intent());
    }

    private RequestUtils detail() {
        // Builds a new helper on each call; id 3 is the value that ends up in footprints, separate
        // from fnuo_id 600003.
        return new RequestUtils(main).setId("3").setFnuoId("600003").setUrl("https://item.taobao.com/item.htm?id=600003");
    }

    private Intent sharedIntent() {
        await("share", () -> shadowOf(main).peekNextStartedActivity() != null);
        // The started intent wraps the send intent in EXTRA_INTENT.
        return nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String clipboard() {
        return ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void showDetailAsksLoggedOutUsersToLoginOrGoOn() {
        // Logged out, showDetail asks first, and OK goes to LoginUpgradeActivity.
        detail().showDetail();
        View pop = lastPopup().getContentView();
        assertEquals("登录后才能获得返利，是否立即登录？", text(pop, R.id.pop_title));
        pop.findViewById(R.id.ok).performClick();
        assertEquals(LoginUpgradeActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        detail().showDetail();
        // Cancel goes on without login: the detail page opens at once, and after the wait no
        // add_foot request has been sent.
        lastPopup().getContentView().findViewById(R.id.cancel).performClick();
        assertEquals("600003", ((AlibcDetailPage) AlibcTrade.lastPage).itemId);
        idle(300);
        assertTrue(server.backend().requests.stream().noneMatch(p -> "add_foot".equals(p.get("ctrl"))));
    }

    @Test
    public void showDetailForALoggedInUserLeavesAFootprintAndOpensTheGoods() {
        login("u1000");
        // Logged in, the detail page opens synchronously; the footprint and two records arrive
        // later, hence the wait.
        detail().showDetail();
        assertEquals("600003", ((AlibcDetailPage) AlibcTrade.lastPage).itemId);
        await("footprint and order attempt", () -> server.backend().footprints.containsKey("u1000")
                && server.backend().records.size() == 2);
        // The footprint holds the id set by setId, "3", not the fnuo_id.
        assertEquals("3", server.backend().footprints.get("u1000").get(0));
        assertEquals("recordA", server.backend().records.stream().filter(r -> "tborder".equals(r.getString("act")))
                .findFirst().get().getString("ctrl"));
        assertEquals("https", scheme("tborder"));

        // With Taobao opening off, goods with both a URL and a coupon URL open the plain item URL
        // in WebActivity.
        setting("appopentaobao_onoff", "0");
        new RequestUtils(main).setFnuoId("600001").setUrl("https://item.taobao.com/item.htm?id=600001")
                .setYhqUrl("https://uland.taobao.com/coupon/edetail?itemId=600001").showDetail();
        Intent web = nextStarted(main);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=600001", web.getStringExtra("url"));

        new RequestUtils(main).showCart();
        assertTrue(AlibcTrade.lastPage instanceof AlibcMyCartsPage);
    }

    @Test
    public void shareContentNeedsTheStoragePermission() {
        // Without the storage permission the share stops with a toast and a permission request.
        new RequestUtils(main).getShareContent("600001", "0", main, "");
        assertEquals("没有权限将无法分享图片", lastToast());
        assertTrue(shadowOf(main).getLastRequestedPermission().requestedPermissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void taobaoShareCopiesTheKoulingAndSharesTheChosenTextAndImage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Share type 2 for Taobao goods; the popup shows the title with the after-coupon price.
        setting("app_goods_fenxiang_type", "2");
        new ShareGoodsUtils(main).getTaobao("600001", "");
        await("share popup", () -> lastPopup() != null && lastPopup().isShowing());
        View pop = lastPopup().getContentView();
        assertEquals("纯棉短袖T恤男夏季宽松 券后¥39.90", text(pop, R.id.pop_shear_describe));
        String kouling = text(pop, R.id.pop_shear_content);
        // Copy puts the popup's content on the clipboard.
        pop.findViewById(R.id.ll_copy).performClick();
        assertEquals(kouling, clipboard());
        // Choosing a target opens a second popup with the same text. The clipboard is emptied so
        // that the next check proves the OK button copies again.
        pop.findViewById(R.id.wechat_friend).performClick();
        View copy = lastPopup().getContentView();
        assertEquals(kouling, text(copy, R.id.tv_kouling));
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setText("");
        copy.findViewById(R.id.ok_kouling).performClick();
        assertEquals(kouling, clipboard());
        Intent sent = sharedIntent();
        // The shared text is the title plus a link, and the stream is the backend's ercode image
        // URI.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("纯棉短袖T恤男夏季宽松 http://"));
        assertEquals(Uri.parse("http://img.example/ercode/600001.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https", scheme("fenxiang"));
    }

    @Test
    public void jdAndPddSharesUseTheirOwnSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        setting("app_jdgoods_fenxiang_type", "2");
        // The second argument picks the platform: "1" with the JD goods and its JD share setting,
        // "2" with the PDD goods and the PDD setting.
        new ShareGoodsUtils(main).getPinDuoDuoImage("600011", "1");
        await("jd popup", () -> lastPopup() != null && lastPopup().isShowing());
        lastPopup().getContentView().findViewById(R.id.qzone).performClick();
        lastPopup().getContentView().findViewById(R.id.ok_kouling).performClick();
        Intent jd = sharedIntent();
        // JD type 2 shares the title plus the share_page link, along with the share image.
        assertEquals("京东充电宝20000毫安 http://www.appserver.example/?mod=appapi&act=share_page&fnuo_id=600011",
                jd.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("http://img.example/share/600011.png"), jd.getParcelableExtra(Intent.EXTRA_STREAM));

        setting("app_pddgoods_fenxiang_type", "0");
        new ShareGoodsUtils(main).getPinDuoDuoImage("600014", "2");
        // The earlier popup may still be the latest, so the wait also checks that the description
        // shows the PDD title.
        await("pdd popup", () -> lastPopup().isShowing()
                && text(lastPopup().getContentView(), R.id.pop_shear_describe).startsWith("拼多多水果"));
        lastPopup().getContentView().findViewById(R.id.wechat_circle).performClick();
        lastPopup().getContentView().findViewById(R.id.ok_kouling).performClick();
        Intent pdd = sharedIntent();
        // PDD type 0 shares the title alone, with the goods image.
        assertEquals("拼多多水果新鲜苹果5斤", pdd.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("http://img.example/goods/600014.jpg"), pdd.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sendOrdersSendAnEmptyCodeAsEmpty() {
        // A null code is sent as an empty string, in both order calls.
        new SendOrderUtil(main).SendOrderOne("u1000", null);
        await("order", () -> !server.backend().records.isEmpty());
        assertEquals("", server.backend().records.get(0).getString("code"));
        assertEquals("u1000", server.backend().records.get(0).getString("token"));
        new SendOrderUtil(main).SendOrderTwo("u1000", null, "order-9", "600001");
        await("second order", () -> server.backend().records.size() == 2);
        JSONObject record = server.backend().records.get(1);
        assertEquals("", record.getString("code"));
        assertEquals("order-9", record.getString("oid"));
        assertEquals("600001", record.getString("fnuo_id"));
        // The jsorder request went over HTTPS.
        assertEquals("https", scheme("jsorder"));
    }

    @Test
    public void aPaidTradeReportsItsPaidOrders() {
        AlibcTradeResult paid = new AlibcTradeResult();
        paid.resultType = AlibcResultType.TYPEPAY;
        paid.payResult = new AlibcTradeResult.PayResult();
        paid.payResult.paySuccessOrders = Collections.singletonList("9001");
        // DemoTradeCallback is an inner class, so it is built from a RequestUtils instance.
        new RequestUtils(main).new DemoTradeCallback().onTradeSuccess(paid);
        await("order report", () -> server.backend().records.stream().anyMatch(r -> "jsorder".equals(r.getString("act"))));
        // The oid is the paid-orders list in its bracketed string form.
        assertEquals("[9001]", server.backend().records.stream().filter(r -> "jsorder".equals(r.getString("act")))
                .findFirst().get().getString("oid"));
    }

    @Test
    public void anOauthUrlShowsTheDialogWhoseOkOpensTheOauthPage() {
        server.backend().data.getJSONObject("settings").put("oauth_url", "http://www.app-api.example/oauth");
        // A one-slot array lets the listener lambda store its argument.
        Boolean[] shown = new Boolean[1];
        BindOauthDialogUtil util = new BindOauthDialogUtil(main);
        // The listener receives whether the settings had an oauth_url, so here it gets true.
        util.setGetSettingInfoListener(hasOauthUrl -> shown[0] = hasOauthUrl);
        util.showBindOauthDialog();
        await("dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(shown[0]);
        assertEquals("购买前请先完成淘宝授权", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button starts a screen whose url extra is the oauth URL.
        assertEquals("http://www.app-api.example/oauth", nextStarted(main).getStringExtra("url"));
    }

    @Test
    public void activityJumpsOpenTheirScreensAndRefuseAnEmptyUrl() {
        // An empty URL only shows a toast, and nothing is started.
        ActivityJump.toWebActivity(main, "");
        assertEquals("返回的链接无效！", lastToast());
        assertNull(nextStarted(main));
        ActivityJump.toAliBaichuan(main, "https://h5.example/a");
        // toAliBaichuan opens WebActivity.
        assertEquals(WebActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        ActivityJump.toPinDuoDuo(main, "goods.html?goods_id=1");
        // toPinDuoDuo puts the app's scheme and host in front of the path it is given.
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?goods_id=1", nextStarted(main).getDataString());
    }
}
