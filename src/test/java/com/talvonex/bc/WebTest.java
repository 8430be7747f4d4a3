/*
 * Drives the four web screens without a real page. open starts a screen with url, title and
 * goodsid extras. The Robolectric shadow of main_web then supplies the JavaScript bridges the
 * screen registered and its WebViewClient and WebChromeClient, and the tests call these directly
 * as the WebView would. userStaysWithItsSite is shared by all four screens: it fakes page starts
 * to change which site the bridge thinks it serves. Replies that go through the backend are waited
 * for with await and read from server.backend().
 */
package com.talvonex.bc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.baichuan.trade.biz.alipay.AlibcAlipay;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.talvonex.bc.ui.LoginUpgradeActivity;
import com.talvonex.bc.ui.WebActivity;
import com.talvonex.bc.ui.WebCookieActivity;
import com.talvonex.bc.ui.WebServiceActivity;
import com.talvonex.bc.ui.WebUnloginActivity;
import com.talvonex.bc.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four web screens, their bridges called as a page would and their links offered to their clients. */
public class WebTest extends AppTestCase {
    /**
     * This address counts as the screen's own site in userStaysWithItsSite, so bridge calls made
     * while it is loaded are honoured.
     */
    private static final String PAGE = "http://www.app-api.example/?mod=appapi&act=help&ctrl=course";

    private static <T extends Activity> T open(Class<T> type) {
        // goodsid 600001 is the item that WebUnloginActivity records as a footprint and likes.
        return start(type, new Intent().putExtra("url", PAGE).putExtra("title", "帮助").putExtra("goodsid", "600001"));
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.main_web);
    }

    private static Object bridge(Activity activity, String name) {
        return shadowOf(web(activity)).getJavascriptInterface(name);
    }

    /**
     * Picks the first public method with the wanted name and argument count. Between overloads
     * with the same count, the choice follows getMethods' unspecified order. setAccessible lets
     * reflection call a public method declared in a non-public bridge class. An exception thrown
     * by the bridge arrives wrapped in InvocationTargetException. A name that matches nothing
     * fails with that name.
     */
    private static Object call(Object bridge, String method, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError(method);
    }

    private static WebViewClient client(Activity activity) {
        return shadowOf(web(activity)).getWebViewClient();
    }

    /** The saved user is read and set by the screen's own site; a page of another site gets nothing and sets nothing. */
    private static void userStaysWithItsSite(Activity web) throws Exception {
        // The third setUser argument does not appear in getUser's reply: "alice","pw","A" gives
        // "&username=alice&pwd=pw".
        Object js = bridge(web, "c2cAndroidJs");
        client(web).onPageStarted(web(web), PAGE, null);
        call(js, "setUser", "alice", "pw", "A");
        assertEquals("&username=alice&pwd=pw", call(js, "getUser"));
        // While another site is loaded, getUser returns "" and the setUser for bob is dropped.
        // Back on PAGE, alice is still the saved user.
        client(web).onPageStarted(web(web), "https://item.taobao.com/item.htm?id=600001", null);
        assertEquals("", call(js, "getUser"));
        call(js, "setUser", "bob", "pw2", "B");
        client(web).onPageStarted(web(web), PAGE, null);
        assertEquals("&username=alice&pwd=pw", call(js, "getUser"));
    }

    @Test
    public void webActivityLoadsThePageAndServesItsBridges() throws Exception {
        WebActivity web = open(WebActivity.class);
        assertEquals(PAGE, shadowOf(web(web)).getLastLoadedUrl());
        assertEquals("帮助", text(web, R.id.WebTitleTxt));
        shadowOf(web(web)).getWebChromeClient().onReceivedTitle(web(web), "新标题");
        assertEquals("新标题", text(web, R.id.WebTitleTxt));
        shadowOf(web(web)).getWebChromeClient().onProgressChanged(web(web), 50);
        // Only the direction is checked: the progress bar's width is positive at 50 and grows by
        // 80.
        int half = web.findViewById(R.id.webLoadJd).getLayoutParams().width;
        shadowOf(web(web)).getWebChromeClient().onProgressChanged(web(web), 80);
        assertTrue(half > 0 && web.findViewById(R.id.webLoadJd).getLayoutParams().width > half);

        userStaysWithItsSite(web);
        Object js = bridge(web, "c2cAndroidJs");
        call(js, "setUserLike", "1,2");
        assertEquals("1,2", call(js, "getUserLike"));
        call(js, "openShare", "好物", "http://www.app-api.example/p");
        // The bridge call posts its work to the main thread, so the looper has to run before the
        // share button appears.
        idle(50);
        assertEquals(View.VISIBLE, web.findViewById(R.id.webShare).getVisibility());
        web.findViewById(R.id.webShare).performClick();
        // The shared text joins the title and URL with a full-width colon.
        assertEquals("好物：http://www.app-api.example/p", nextStarted(web).getStringExtra(Intent.EXTRA_TEXT));
        call(js, "openNewWindows", "第二页", "http://www.app-api.example/2");
        Intent next = nextStarted(web);
        assertEquals("http://www.app-api.example/2", next.getStringExtra("url"));
        assertEquals("第二页", next.getStringExtra("title"));
        call(js, "showMsg", "你好");
        idle(50);
        assertEquals("你好", lastToast());

        // The share popup's QQ row starts an intent that wraps the real send intent in
        // EXTRA_INTENT. That send intent's text is the content, a newline and the share URL. The
        // title and image are not part of it.
        call(bridge(web, "AndroidWebView"), "OnClickMethod", "app_share",
                "{\"share_url\":\"http://www.app-api.example/s\",\"share_title\":\"标题\",\"share_img\":\"http://img.example/s.png\",\"share_content\":\"内容\"}", "1");
        idle(50);
        lastPopup().getContentView().findViewById(R.id.ll_share_qq).performClick();
        Intent sent = nextStarted(web).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("内容\nhttp://www.app-api.example/s", sent.getStringExtra(Intent.EXTRA_TEXT));

        // app_login saves tgid as invitation_code and starts the login screen for a result.
        call(bridge(web, "AndroidWebView"), "OnClickMethod", "app_login", "{\"tgid\":\"8866\"}", "0");
        assertEquals("8866", SPUtils.getPrefString(RuntimeEnvironment.getApplication(), "invitation_code", ""));
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginUpgradeActivity.class.getName(), login.intent.getComponent().getClassName());
        // Another URL is loaded before the result arrives. This proves that result 1002 loads the
        // screen's original URL again, not just whatever is showing.
        web(web).loadUrl("http://www.app-api.example/elsewhere");
        shadowOf(web).receiveResult(login.intent, 1002, null);
        assertEquals(PAGE, shadowOf(web(web)).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInTheHistoryUnlessThePageTurnedItOff() throws Exception {
        WebActivity web = open(WebActivity.class);
        // With history, back calls goBack once and keeps the screen. After the page calls
        // closeBack, the same button finishes the screen. With no history, back finishes at once.
        shadowOf(web(web)).setCanGoBack(true);
        web.findViewById(R.id.webBack).performClick();
        assertEquals(1, shadowOf(web(web)).getGoBackInvocations());
        assertFalse(web.isFinishing());
        call(bridge(web, "c2cAndroidJs"), "closeBack");
        web.findViewById(R.id.webBack).performClick();
        assertTrue(web.isFinishing());

        WebActivity plain = open(WebActivity.class);
        plain.findViewById(R.id.webBack).performClick();
        assertTrue(plain.isFinishing());
        WebActivity closed = open(WebActivity.class);
        closed.findViewById(R.id.webClose).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void webActivityHandlesItsSpecialLinks() throws Exception {
        WebActivity web = open(WebActivity.class);
        WebViewClient client = client(web);
        // tel: and weixin: links are started as view intents. tbopen: is swallowed without
        // starting anything. Each of these returns true, so the WebView does not load them.
        assertTrue(client.shouldOverrideUrlLoading(web(web), "tel:10086"));
        assertEquals("tel:10086", nextStarted(web).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web(web), "tbopen://m.taobao.com/x"));
        assertNull(nextStarted(web));
        assertTrue(client.shouldOverrideUrlLoading(web(web), "weixin://wap/pay?prepay=1"));
        assertEquals("weixin://wap/pay?prepay=1", nextStarted(web).getDataString());
        // openId is emptied first, so the isLogin result afterwards comes from the screen handling
        // the Taobao login link.
        AlibcLogin.getInstance().getSession().openId = "";
        assertTrue(client.shouldOverrideUrlLoading(web(web), "https://login.m.taobao.com/login.htm"));
        assertTrue(AlibcLogin.getInstance().isLogin());
        // A page of the app's own site returns false and loads in place. The Alipay trade page is
        // passed to AlibcAlipay, which keeps the URL.
        assertFalse(client.shouldOverrideUrlLoading(web(web), "https://www.app-api.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(web(web), "https://maliprod.alipay.com/w/trade_pay.do"));
        assertEquals("https://maliprod.alipay.com/w/trade_pay.do", AlibcAlipay.lastUrl);
        assertTrue(client.shouldOverrideUrlLoading(web(web), "https://s.click.taobao.com/comm/tbredirect.php?id=1"));
        // Bridge calls from a page arrive off the main thread, so showSource is called from
        // another thread. The dialog is then awaited, because the screen has to show it on the
        // main thread.
        Thread bridgeThread = new Thread(() -> {
            try {
                call(bridge(web, "java_obj"), "showSource", "券已领完");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        await("source dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals("券已领完", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        boolean[] cancelled = new boolean[1];
        // On an SSL error the handler is cancelled, so the page does not load. The error argument
        // is null here and is not needed.
        client.onReceivedSslError(web(web), new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        // Any URL carrying act=miandan_course and ctrl=close, on any host, is intercepted and
        // finishes the screen.
        assertTrue(client.shouldOverrideUrlLoading(web(web), "http://x.example/?mod=appapi&act=miandan_course&ctrl=close"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void webCookieActivityReportsTheTokenFromItsCookies() throws Exception {
        WebCookieActivity web = open(WebCookieActivity.class);
        userStaysWithItsSite(web);

        String page = "https://pub.alimama.example/report";
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(page, "a=1");
        // With only the a=1 cookie nothing is reported, even after a 300 ms wait. A report is sent
        // once _tb_token_ is among the cookies, and it carries that token's value.
        client(web).onPageFinished(web(web), page);
        idle(300);
        assertTrue(server.backend().records.isEmpty());
        for (String cookie : new String[]{"b=2", "c=3", "d=4", "_tb_token_=tok123", "e=5"}) {
            cookies.setCookie(page, cookie);
        }
        client(web).onPageFinished(web(web), page);
        await("report", () -> !server.backend().records.isEmpty());
        assertEquals("tok123", server.backend().records.get(0).getString("_tb_token_"));
    }

    @Test
    public void webUnloginActivityLikesAndLeavesAFootprintWhenLoggedIn() throws Exception {
        // Logged out, the screen shows the login button and hides the like button. Logging in with
        // login("u1000") and opening a new screen swaps them.
        WebUnloginActivity out = open(WebUnloginActivity.class);
        assertEquals(View.VISIBLE, out.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, out.findViewById(R.id.like).getVisibility());
        out.findViewById(R.id.login).performClick();
        assertEquals(LoginUpgradeActivity.class.getName(), nextStarted(out).getComponent().getClassName());

        login("u1000");
        WebUnloginActivity in = open(WebUnloginActivity.class);
        assertEquals(View.VISIBLE, in.findViewById(R.id.like).getVisibility());
        // The logged-in screen records the goodsid as a footprint for the user when it opens,
        // without any click.
        await("footprint", () -> server.backend().footprints.containsKey("u1000"));
        assertEquals("600001", server.backend().footprints.get("u1000").get(0));
        in.findViewById(R.id.like).performClick();
        // The like reply is asynchronous, so the test waits for the red text. Then it checks the
        // stored like and the liked icon.
        await("liked", () -> ((TextView) in.findViewById(R.id.like_tv)).getCurrentTextColor()
                == in.getResources().getColor(R.color.red));
        assertTrue(server.backend().likes.get("u1000").contains("600001"));
        assertEquals(R.drawable.goods_detail_liked,
                shadowOf(((ImageView) in.findViewById(R.id.like)).getDrawable()).getCreatedFromResId());

        // Scrolling down hides the login bar, and scrolling back to the top shows it again.
        web(in).scrollTo(0, 50);
        assertEquals(View.GONE, in.findViewById(R.id.login_ly).getVisibility());
        web(in).scrollTo(0, 0);
        assertEquals(View.VISIBLE, in.findViewById(R.id.login_ly).getVisibility());
        userStaysWithItsSite(in);

        // Once the server is closed, the like request fails and the screen shows the serverError
        // string as a toast.
        server.close();
        in.findViewById(R.id.like).performClick();
        await("failure toast", () -> in.getString(R.string.serverError).equals(lastToast()));
    }

    @Test
    public void webServiceActivityLoadsWebLinksInPlaceAndSendsOtherSchemesOut() throws Exception {
        WebServiceActivity web = open(WebServiceActivity.class);
        WebViewClient client = client(web);
        assertTrue(client instanceof WebServiceActivity.MyWebViewClient);
        userStaysWithItsSite(web);
        // http and https links return false and load in place. wangtalk: is swallowed, while other
        // schemes such as taobao: are started as view intents.
        assertFalse(client.shouldOverrideUrlLoading(web(web), "https://h5.example/item"));
        assertTrue(client.shouldOverrideUrlLoading(web(web), "wangtalk://chat"));
        assertNull(nextStarted(web));
        assertTrue(client.shouldOverrideUrlLoading(web(web), "taobao://item.taobao.com/1"));
        assertEquals("taobao://item.taobao.com/1", nextStarted(web).getDataString());
        // A load error blanks the page by loading empty data and shows a dialog.
        client.onReceivedError(web(web), -2, "offline", PAGE);
        assertEquals("", shadowOf(web(web)).getLastLoadData().data);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
