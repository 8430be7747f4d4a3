/*
 * Shows one web page, taken from the Intent's "url" and "title" extras, and lets that page drive
 * native UI through three JavaScript bridges. Bridge methods run on a WebView background thread,
 * so most of them post a Message to one of the static Handler subclasses below, which hold the
 * activity through a WeakReference and change views on the main thread. MyWebClient routes each
 * navigation: some schemes go to other apps, some hosts start the SDK login or payment, and one
 * redirect path swaps in a one-shot client that reads the page text into a dialog. pageHost is
 * updated at every page start and decides whether the page may read or write the saved user name
 * and password. gobacke decides whether Back walks WebView history or closes the screen.
 */
package com.talvonex.bc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.baichuan.trade.biz.alipay.AliPayResult;
import com.alibaba.baichuan.trade.biz.alipay.AlibcAlipay;
import com.alibaba.baichuan.trade.biz.alipay.AlipayCallback;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.bc.R;
import com.talvonex.bc.utils.DensityUtil;
import com.talvonex.bc.utils.L;
import com.talvonex.bc.utils.PopupWindowUtils;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.StatusBarUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class WebActivity extends Activity {

    /**
     * The only WebView here; every client, handler and bridge acts on this instance.
     */
    private WebView mainWeb;
    /**
     * Text inside the WebLoad overlay, written both by page progress and by the showLoad bridge
     * call.
     */
    private TextView loadtips;
    /**
     * Progress strip whose width is set as a share of windowsWidth; MyHandler also shows or hides
     * it on the page's request.
     */
    private View webLoadJd;
    /**
     * Private preferences file holding the USER_NAME, USER_PWD, USER_NICK and USER_LIKE keys that
     * the bridge reads and writes.
     */
    private SharedPreferences USER_DATA;
    /**
     * Written by the openShare bridge call together with shareUrl, and read only when the native
     * share button is tapped.
     */
    private String shareTitle;
    private String shareUrl;
    /**
     * Full-screen loading overlay; its click listener does nothing but makes it take the touches.
     */
    private RelativeLayout WebLoad;
    private ImageButton webBack, webShare, webClose;
    private TextView WebTitleTxt;
    /**
     * Filled from the display metrics by getStatusHeight at the end of onCreate; while it is 0 the
     * progress strip stays zero wide.
     */
    private int windowsWidth = 0;
    /**
     * Changed only by the closeBack and openBack bridge calls; when false, both the key and the
     * on-screen back button close the screen even if history exists.
     */
    private boolean gobacke = true;
    /** The host of the page on screen, set as each page starts. */
    private volatile String pageHost;


    /**
     * Built during construction, which runs on the main thread, so this Handler and the ones below
     * it deliver their messages on the main looper. what 1 swaps the back button for the share
     * button and what 2 swaps them back; other values do nothing.
     */
    private final showShare shareHandler = new showShare(this);

    /**
     * what 1 shows the overlay with the text in obj, and what 2 hides it.
     */
    private final showLoad showWebLoadHandler = new showLoad(this);

    /**
     * signShow passes the page's int straight through as what: 1 shows the strip, 2 hides it, 3
     * shows the login error toast and hides it, and any other value shows the other error toast
     * and hides it.
     */
    private final MyHandler showLoadHandler = new MyHandler(this);

    /**
     * The message content is ignored; any message clears the WebView history.
     */
    private final webViewClean webViewCleanHandler = new webViewClean(this);//清除历史记录

    /**
     * Toasts the String carried in obj, whatever its what is.
     */
    private final showMsg showMsgHandler = new showMsg(this);

    /**
     * Puts the String in obj into the title bar, replacing whatever onReceivedTitle set.
     */
    private final changeTitle changeTitleHandler = new changeTitle(this);

    /**
     * what 1 toasts the text in obj and then closes the screen.
     */
    private final WebHandler showWebHandler = new WebHandler(this);

    /**
     * A new dialog is made on every share start, and dismissLoadingProgress only ever dismisses
     * the latest one.
     */
    private Dialog mProgressDialog;

    /**
     * Replaced each time showPopShare runs.
     */
    private PopupWindowUtils mPopShare;

    /**
     * Sets up the preferences, status bar, fixed portrait orientation, views, clients and bridges,
     * then loads the Intent's url.
     */
    @SuppressLint("AddJavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_web);
        // Opened before any page loads, because the bridge methods read it as soon as a page calls
        // them.
        USER_DATA = getSharedPreferences("USER_DATA", MODE_PRIVATE);
        StatusBarUtils.setWhiteStatusBarAndBlackText(this);
        // 设置竖屏 不自动切换横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // findViews must run before setListener and before the title is set, since both use the
        // views it looks up.
        findViews();
        setListener();

        String urlVal = getIntent().getStringExtra("url");
        String titleVal = getIntent().getStringExtra("title");
        L.i(urlVal);
        // Placeholder title; onReceivedTitle later replaces it with the page's own title.
        WebTitleTxt.setText(titleVal);
        // Registered before loadUrl so the first page already sees the AndroidWebView object.
        mainWeb.addJavascriptInterface(new FreeGoodsInteraction(), "AndroidWebView");

        mainWeb.loadUrl(urlVal);

        // Run after loadUrl, but progress callbacks arrive later on this same main thread, so
        // windowsWidth is set before the first width calculation.
        getStatusHeight(this);

    }

    /**
     * Looks up the views, turns on JavaScript and DOM storage, and installs MyWebClient, a
     * progress and title chrome client, and the c2cAndroidJs bridge.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    private void findViews() {
        loadtips = findViewById(R.id.loadtips);
        webLoadJd = findViewById(R.id.webLoadJd);
        WebLoad = findViewById(R.id.WebLoad);
        webBack = findViewById(R.id.webBack);
        webShare = findViewById(R.id.webShare);
        webClose = findViewById(R.id.webClose);
        WebTitleTxt = findViewById(R.id.WebTitleTxt);

        mainWeb = findViewById(R.id.main_web);
        mainWeb.getSettings().setJavaScriptEnabled(true);
        mainWeb.getSettings().setDomStorageEnabled(true);
        mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        mainWeb.setWebViewClient(new MyWebClient());
        mainWeb.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the loading string followed by the percent, for example the prefix then
                // "45%".
                loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");
                // At 100 the strip is set back to zero width so it vanishes until the next load.
                if (newProgress == 100) {
                    WebLoad.setVisibility(View.GONE);
                    ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                    pp.width = 0;
                    webLoadJd.setLayoutParams(pp);
                } else {
                    WebLoad.setVisibility(View.GONE);
                    ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
                    // Multiplying before dividing keeps the integer math exact enough: with a
                    // width of 1080 and progress 45 the result is 1080 * 45 / 100 = 486, whereas
                    // 45 / 100 first would give 0.
                    pp.width = windowsWidth * newProgress / 100;
                    webLoadJd.setLayoutParams(pp);
                }
            }

            // Replaces the title that came from the Intent each time the page reports its own.
            public void onReceivedTitle(WebView view, String title) {//获得网页的标题
                super.onReceivedTitle(view, title);
                WebTitleTxt.setText(title);
            }
        });

        // Added in findViews, so it is present before the first loadUrl in onCreate.
        mainWeb.addJavascriptInterface(new androidJs(), "c2cAndroidJs");

    }

    //解决图片宽度自适应
    private void imgReset(WebView webView) {
        // Runs a script in the current page that caps every img at its container's width and keeps
        // its aspect ratio with an automatic height.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                    "var img = objs[i];   " +
                    "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    /**
     * Stores the display width in windowsWidth for the progress strip. Only when the visible frame
     * has no top inset does it look up the internal status_bar_height resource id by reflection
     * and ask for its pixel size; every exception from that lookup is printed and dropped, and
     * windowsWidth has already been set by then.
     */
    public void getStatusHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowsWidth = dm.widthPixels;
        if (frame.top == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The static field holds an int resource id, read here through its string form.
                int x = Integer.parseInt(field.get(o).toString());
                activity.getResources().getDimensionPixelSize(x);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Connects the four title bar and overlay buttons to the listener fields declared further
     * down.
     */
    private void setListener() {

        webBack.setOnClickListener(webBackListener);

        webClose.setOnClickListener(webCloseListener);


        // Setting any click listener makes the overlay clickable, so taps on it do not reach the
        // page underneath.
        WebLoad.setOnClickListener(loadNull);

        webShare.setOnClickListener(webShareListener);
    }

    private static class showShare extends Handler {

        private final WeakReference<WebActivity> mActivity;

        public showShare(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only the back and share buttons change here; page requests arrive through openShare
            // and closeShare.
            WebActivity activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    activity.webBack.setVisibility(View.GONE);
                    activity.webShare.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    activity.webBack.setVisibility(View.VISIBLE);
                    activity.webShare.setVisibility(View.GONE);
                    break;
            }

        }

    }

    private static class showLoad extends Handler {

        private final WeakReference<WebActivity> mActivity;

        public showLoad(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = mActivity.get();
            switch (msg.what) {
                case 1:
                    String tips = msg.obj.toString();
                    activity.loadtips.setText(tips);
                    activity.WebLoad.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    activity.WebLoad.setVisibility(View.GONE);
                    break;
            }

        }

    }

    private static class MyHandler extends Handler {

        private final WeakReference<WebActivity> mActivity;

        public MyHandler(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.webLoadJd.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        activity.webLoadJd.setVisibility(View.GONE);
                        break;
                    case 3:
                        Toast.makeText(activity, activity.getText(R.string.my_login_error), Toast.LENGTH_SHORT).show();
                        activity.webLoadJd.setVisibility(View.GONE);
                        break;
                    default:
                        Toast.makeText(activity, activity.getText(R.string.home_sing_errorweb), Toast.LENGTH_SHORT).show();
                        activity.webLoadJd.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private static class webViewClean extends Handler{

        private final WeakReference<WebActivity> mActivity;

        public webViewClean(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = mActivity.get();
            // Once history is cleared, canGoBack is false, so the next Back closes the screen.
            activity.mainWeb.clearHistory();
        }

    }

    private static class showMsg extends Handler{

        private final WeakReference<WebActivity> mActivity;

        public showMsg(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = mActivity.get();
            String title = (String) msg.obj;
            Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
        }

    }

    private static class changeTitle extends Handler{

        private final WeakReference<WebActivity> mActivity;

        public changeTitle(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = mActivity.get();
            String title = (String) msg.obj;
            activity.WebTitleTxt.setText(title);
        }

    }

    private static class WebHandler extends Handler{

        private final WeakReference<WebActivity> mActivity;

        public WebHandler(WebActivity activity) {
            mActivity = new WeakReference<WebActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        String tips = msg.obj.toString();
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();

                        // Called right after the toast is queued, so the toast still shows as the
                        // screen closes.
                        activity.finish();
                        activity.onDestroy();
                        break;
                }
            }

        }

    }


    /**
     * 分享跳转APP
     */
    private View.OnClickListener webShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 分享的文本
            Intent sendIntent = new Intent();

            sendIntent.setAction(Intent.ACTION_SEND);

            sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle + getText(R.string.share_one) + shareUrl);

            sendIntent.setType("text/plain");

            startActivity(sendIntent);
        }
    };


    private View.OnClickListener loadNull = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Goes back in page history only when history exists and the page has not called closeBack;
     * otherwise it closes the screen.
     */
    private View.OnClickListener webBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mainWeb.canGoBack() && gobacke) {
                mainWeb.goBack();
            } else {
                finish();
                onDestroy();
            }
        }
    };

    private View.OnClickListener webCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
            onDestroy();
        }
    };

    /**
     * Shows a message dialog whose single button closes the screen.
     */
    protected void errorDialog(String title, String str) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle(title);
        builder.setNegativeButton(getText(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                onDestroy();
            }
        });
        builder.create().show();
    }


    /**
     * 监听物理返回键，实现网页前进后退效果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: either the WebView goes back one page and returns at once,
        // or the screen finishes; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainWeb.canGoBack() && gobacke) {
                mainWeb.goBack();
                return true;
            } else {
                finish();
            }
            onDestroy();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Whether the page on screen is on the site this screen was opened with: only that site reads or sets the saved user. */
    private boolean ownPage() {
        return pageHost != null && pageHost.equals(Uri.parse(getIntent().getStringExtra("url")).getHost());
    }

    /**
     * Exposed to page scripts as c2cAndroidJs. Calls that change views post to a Handler; the
     * share and back flags are written directly on the bridge thread.
     */
    public class androidJs {

        //显示关闭窗口加载动画
        @JavascriptInterface
        public void showLoad(String tips) {

            Message msg = new Message();
            msg.what = 1;
            msg.obj = tips;
            showWebLoadHandler.sendMessage(msg);

        }


        @JavascriptInterface
        public void closeLoad() {
            Message msg = new Message();
            msg.what = 2;
            showWebLoadHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openShare(String title, String url) {
            Message msg = new Message();
            msg.what = 1;

            // Stored before the message is sent, so by the time the share button becomes visible
            // it already has these values to send.
            shareTitle = title;
            shareUrl = url;

            shareHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void closeShare() {
            Message msg = new Message();
            msg.what = 2;
            shareHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void openNewWindows(String titleVal, String urlVal) {
            Intent advert = new Intent();
            advert.setClass(WebActivity.this, WebActivity.class);
            advert.putExtra("url", urlVal);
            advert.putExtra("title", titleVal);
            startActivity(advert);
        }

        @JavascriptInterface
        public void cleanHis(){
            Message msg = new Message();
            msg.what = 1;
            webViewCleanHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void signShow(int type) {

            Message msg = new Message();
            msg.what = type;
            showLoadHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void closeWindows(String tips) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = tips;
            showWebHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void showMsg(String title) {
            Message msg = new Message();
            msg.obj = title;
            showMsgHandler.sendMessage(msg);
        }


        @JavascriptInterface
        public void changeTitle(String title) {
            Message msg = new Message();
            msg.obj = title;
            changeTitleHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public String getUser() {
            String userName = USER_DATA.getString("USER_NAME", null);
            String userPwd = USER_DATA.getString("USER_PWD", null);
            if (ownPage() && userName != null && !userName.isEmpty() && userPwd != null && !userPwd.isEmpty()) {
                return "&username=" + userName + "&pwd=" + userPwd;
            } else {
                return "";
            }
        }

        @JavascriptInterface
        public void setUser(String username, String userpwd, String usernick) {
            if (!ownPage()) {
                return;
            }
            USER_DATA.edit().putString("USER_NAME", username).commit();
            USER_DATA.edit().putString("USER_PWD", userpwd).commit();
            USER_DATA.edit().putString("USER_NICK", usernick).commit();
        }

        @JavascriptInterface
        public String getUserLike() {
            return USER_DATA.getString("USER_LIKE", "");
        }

        @JavascriptInterface
        public void setUserLike(String ulike) {
            USER_DATA.edit().putString("USER_LIKE", ulike).commit();
        }

        @JavascriptInterface
        public void closeBack() {
            // Remains in force for later pages until openBack is called.
            gobacke = false;
        }
        @JavascriptInterface
        public void openBack() {
            gobacke = true;
        }
    }

    /**
     * Registered as java_obj only on the redirect path in shouldOverrideUrlLoading, where the
     * injected scripts call it.
     */
    private final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(final String html) {
            // Receives the page's visible text, logs it, and then shows it on the UI thread in a
            // dialog that cannot be cancelled; its only button closes the screen.
            Logger.wtf(html);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        new MaterialDialog.Builder(WebActivity.this)
                                .content(Html.fromHtml(html))
                                .positiveText("确定")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        finish();
                                    }
                                }).cancelable(false).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void showDescription(String str) {
            // Only logs the share-description meta content.
            Logger.wtf(str);
        }
    }


    //返回的数据处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts only when the login screen started with request code 1001 ends with result code
        // 1002, and then reloads the url the screen was opened with rather than the current page.
        if (requestCode == 1001 && resultCode == 1002) {
            Logger.wtf("invoke");
            // 登录返回后重新加载页面
            mainWeb.loadUrl(getIntent().getStringExtra("url"));
        }

    }

    /**
     * Returning true from shouldOverrideUrlLoading keeps the WebView from loading that URL itself;
     * only the last branch lets the WebView load it.
     */
    class MyWebClient extends WebViewClient {

        /**
         * 这里需要对拨打电话进行适配操作
         */
        @SuppressLint("AddJavascriptInterface")
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            Logger.wtf(url);
            // 自己内部处理
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("tbopen://") || url.contains("tmall://") || url.contains("pinduoduo://com.xunmeng.pinduoduo") || url.contains("dianping://") || url.contains("aliim:")) {
                // 拦截第三方APP的跳转链接，不做处理
            } else if (url.contains("?mod=appapi&act=miandan_course&ctrl=close")) {
                // This page URL is the site's close signal and finishes the screen.
                WebActivity.this.finish();
            } else if (url.contains("comm/tbredirect.php") && !url.contains("oauth.m.taobao.com")) {
                // The object is added before the load starts, so the page loaded here can reach
                // java_obj.
                webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
                // Set here by hand because the replacement client below has no onPageStarted
                // override and would leave pageHost unchanged.
                pageHost = Uri.parse(url).getHost();
                webView.loadUrl(url);
                // One-shot client: after the redirected page finishes it runs two scripts and then
                // puts a new MyWebClient back. Until then, the routing rules in this class do not
                // apply.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        view.loadUrl("javascript:window.java_obj.showSource(document.documentElement.innerText);");
                        // If the meta tag is missing, querySelector returns null and the script
                        // throws, so showDescription is simply not called.
                        view.loadUrl("javascript:window.java_obj.showDescription(document.querySelector('meta[name=\"share-description\"]').getAttribute('content'));");
                        super.onPageFinished(view, url);
                        // Restores the normal routing, page-host tracking and fade-in for every
                        // later navigation.
                        view.setWebViewClient(new MyWebClient());
                    }
                });
            } else if (url.startsWith("weixin://wap/pay?")) {
                // An ACTION_VIEW with the payment URI; if no app can handle it, the exception is
                // printed and the WebView still stays on its page.
                try {
                    //交给系统打开微信支付
                    Intent weChatIntent = new Intent();
                    weChatIntent.setAction(Intent.ACTION_VIEW);
                    weChatIntent.setData(Uri.parse(url));
                    startActivity(weChatIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.contains("client_id") && url.contains("login.m.taobao.com/logout.htm?")) {
                // 账号注销链接直接在当前页面加载
                webView.loadUrl(url);
            } else if (url.contains("login.m.taobao.com")) {
                //自己内部处理登录逻辑

                if (!AlibcLogin.getInstance().isLogin()) {
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i) {

                        }

                        @Override
                        public void onFailure(int i, String s) {

                        }
                    });
                }

            } else if(url.contains("maliprod.alipay.com")){
                // Hands the payment URL and the WebView to the SDK, and the results go to empty
                // callbacks.
                AlibcAlipay.getInstance().openAlipay(new AlipayCallback() {
                    @Override
                    public void a(AliPayResult aliPayResult) {

                    }

                    @Override
                    public void a(int i, String s) {

                    }
                },mainWeb,url);
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
            return true;
        }


        /**
         * Hides the page until onPageFinished fades it back in. For the cart page without an SDK
         * session it opens the SDK login and reloads the page when that succeeds.
         */
        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            // Recorded first, so bridge calls made by the new page are checked against its own
            // host.
            pageHost = Uri.parse(url).getHost();
            WebLoad.setVisibility(View.GONE);
            mainWeb.setAlpha(0);
            if(url.contains("h5.m.taobao.com/mlapp/cart.html") && !AlibcLogin.getInstance().isLogin()){
                AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i) {
                        mainWeb.reload();
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
            }

            super.onPageStarted(view, url, favicon);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only the default handling runs; there is no error dialog or retry.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            WebLoad.setVisibility(View.GONE);

            // A new Handler on the main thread for each finished page; 200 ms later it makes the
            // WebView visible again, after onPageStarted set its alpha to 0.
            Handler mHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    mainWeb.setAlpha(1);
                }
            };
            mHandler.sendEmptyMessageDelayed(0, 200);

            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any certificate error cancels the request, so that resource or page does not load.
            sslErrorHandler.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Closes a share progress dialog that may still be up after coming back from the chosen
        // share app.
        super.onResume();
        dismissLoadingProgress();
    }

    /**
     * 网页分享与登录交互
     */
    private class FreeGoodsInteraction {
        @JavascriptInterface
        public void OnClickMethod(String key, final String value, String isShare) {
            Logger.wtf("key = " + key + "," + "value = " + value);
            if (key.equals("app_share")) {
                // value is expected to be JSON with share_url, share_title, share_img and
                // share_content.
                final JSONObject jsonObject = JSON.parseObject(value);
                final UMWeb umWeb = new UMWeb(jsonObject.getString("share_url"));
                umWeb.setTitle(jsonObject.getString("share_title"));
                UMImage umImage = new UMImage(WebActivity.this, jsonObject.getString("share_img"));
                umWeb.setThumb(umImage);
                umWeb.setDescription(jsonObject.getString("share_content"));
                // Bridge calls arrive off the main thread, so the popup is shown through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPopShare(umWeb);
                    }
                });
            }
            if (key.equals("app_login")) {
                Logger.wtf(value);
                JSONObject jsonObject = JSON.parseObject(value);
                // The tgid field is saved under invitation_code before the login screen starts, so
                // it is ready when that screen opens.
                SPUtils.setPrefString(WebActivity.this, "invitation_code", jsonObject.getString("tgid"));
                Intent intent = new Intent(WebActivity.this, LoginUpgradeActivity.class);
                // Request code 1001 is the one onActivityResult checks before reloading the start
                // page.
                startActivityForResult(intent, 1001);
            }
        }
    }

    /**
     * Inflates a new full-width popup 100 dp tall with four share targets and anchors it at the
     * bottom of rl_web; each call replaces mPopShare.
     */
    private void showPopShare(final UMWeb umWeb) {
        View mPopView = LayoutInflater.from(WebActivity.this).inflate(R.layout.pop_free_web_share, null);
        mPopShare = new PopupWindowUtils(this, mPopView);
        mPopShare.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopShare.setHeight(DensityUtil.dip2px(this, 100));
        mPopView.findViewById(R.id.ll_share_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMethod(umWeb, SHARE_MEDIA.WEIXIN);
            }
        });
        mPopView.findViewById(R.id.ll_share_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMethod(umWeb, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        mPopView.findViewById(R.id.ll_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMethod(umWeb, SHARE_MEDIA.QQ);
            }
        });
        mPopView.findViewById(R.id.ll_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMethod(umWeb, SHARE_MEDIA.SINA);
            }
        });
        mPopShare.showAtLocation((View) findViewById(R.id.rl_web), Gravity.BOTTOM, 0, 0);
    }

    private void shareMethod(UMWeb umWeb, SHARE_MEDIA shareMedia) {
        // The share result goes to mUMShareListener, which shows or dismisses the progress dialog.
        new ShareAction(WebActivity.this).setPlatform(shareMedia).setCallback(mUMShareListener).withMedia(umWeb).share();
    }

    /**
     * onStart opens the progress dialog, and the result, error and cancel callbacks all close it.
     */
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showLoadingProgress();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismissLoadingProgress();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismissLoadingProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismissLoadingProgress();
        }
    };


    /**
     * Makes a new cancelable loading dialog; any exception while showing it is printed and
     * dropped.
     */
    private void showLoadingProgress() {
        try {
            mProgressDialog =
                    new Dialog(this, R.style.LoadingProgressBar);
            View view = LayoutInflater.from(WebActivity.this).inflate(R.layout.loading, null);
            mProgressDialog.setContentView(view);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was ever made or when the latest one is no longer showing.
     */
    private void dismissLoadingProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }



}
