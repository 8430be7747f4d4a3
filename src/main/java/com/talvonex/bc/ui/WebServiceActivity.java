/*
 * Shows a web page in a WebView under a title bar with a progress strip, a loading overlay and
 * back, share and close buttons, starting from the "url" and "title" intent extras. Pages call
 * into the screen through the androidJs object registered as c2cAndroidJs. Because those calls
 * arrive off the main thread, most of them post a Message to one of the Handler subclasses, which
 * change views on the main thread through a weak reference to the activity. MyWebViewClient
 * records the host of each page as it starts, and ownPage compares it with the starting url's host
 * to decide whether a page may read or write the saved user name and password in the USER_DATA
 * preferences. The gobacke flag, toggled from the page, decides whether back steps through web
 * history or closes the screen.
 */
package com.talvonex.bc.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.WebViewService;
import com.talvonex.bc.R;
import com.talvonex.bc.utils.L;
import com.taobao.tae.sdk.callback.CallbackContext;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class WebServiceActivity extends Activity {
	private SharedPreferences USER_DATA;
	private WebView mainWeb;
	private RelativeLayout WebLoad;
	private TextView loadtips;
	private TextView WebTitleTxt;
	private View webLoadJd;
	private ImageButton webBack;
	private ImageButton webShare;
	private ImageButton webClose;
	/**
	 * Screen width in pixels, 0 until getStatusHeight runs; onProgressChanged scales the progress
	 * strip against it.
	 */
	private int windowsWidth = 0;
	/** The host of the page on screen, set as each page starts. */
	private volatile String pageHost;
	/**
	 * When true, back steps through WebView history while there is any; when false, set by the
	 * page through closeBack, back closes the screen instead. It is written from the bridge thread
	 * and read on the main thread.
	 */
	private boolean gobacke = true;
	/**
	 * Share text parts, written by openShare and read when the share button is tapped; both are
	 * null until openShare is called.
	 */
	private String shareTitle;
	private String shareUrl;
	/**
	 * Each Handler is created here during construction on the main thread, so it binds to the main
	 * looper and its handleMessage runs there, which is why bridge calls route view changes
	 * through them.
	 */
	private final showShare shareHandler = new showShare(this);
	private final showLoad showWebLoadHandler = new showLoad(this);
	private final MyHandler showLoadHandler = new MyHandler(this);
	private final webViewClean webViewCleanHandler = new webViewClean(this);
	private final showMsg showMsgHandler = new showMsg(this);
	private final changeTitle changeTitleHandler = new changeTitle(this);
	private final WebHandler showWebHandler = new WebHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web);
		USER_DATA = getSharedPreferences("USER_DATA", MODE_PRIVATE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏显示
		findViews();
		setListener();
		String urlVal = this.getIntent().getStringExtra("url");
		String titleVal = this.getIntent().getStringExtra("title");
		WebTitleTxt.setText(titleVal);
		// Registered before the first loadUrl so the first page can already reach the bridge under
		// the name c2cAndroidJs.
		mainWeb.addJavascriptInterface(new androidJs(), "c2cAndroidJs");
		mainWeb.loadUrl(urlVal);
		// Fills windowsWidth, which the progress strip needs.
		getStatusHeight(this);
		/**** 绑定阿里 WebViewService ****/
		WebViewService webViewService = AlibabaSDK.getService(WebViewService.class);
		// MyWebViewClient is handed to the SDK's bindWebView here rather than set directly; its
		// onPageStarted records pageHost for ownPage.
		webViewService.bindWebView(mainWeb, new MyWebViewClient());
	}

	private void findViews() {
		loadtips = this.findViewById(R.id.loadtips);
		webLoadJd = this.findViewById(R.id.webLoadJd);
		WebLoad = this.findViewById(R.id.WebLoad);
		webBack = this.findViewById(R.id.webBack);
		webShare = this.findViewById(R.id.webShare);
		webClose = this.findViewById(R.id.webClose);
		WebTitleTxt = this.findViewById(R.id.WebTitleTxt);
		mainWeb = this.findViewById(R.id.main_web);
		mainWeb.getSettings().setJavaScriptEnabled(true);
		mainWeb.getSettings().setDomStorageEnabled(true);
		// Every page is fetched without using the WebView cache.
		mainWeb.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		mainWeb.setWebViewClient(new WebViewClient());
		mainWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The tip is the loading_tips string followed by the percentage, so at 45 it ends
				// in "45%".
				loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");
				// At 100 the strip collapses to zero width; both branches hide the WebLoad
				// overlay, which only a showLoad message 1 makes visible again.
				if (newProgress == 100) {
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp.width = 0;
					webLoadJd.setLayoutParams(pp);
				} else {
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					// Example: with windowsWidth 1080 and progress 45, width is 1080*45/100 = 486
					// pixels; multiplying first keeps integer division from rounding the fraction
					// to 0.
					pp.width = windowsWidth * newProgress / 100;// 进度条宽度按加载进度计算
					webLoadJd.setLayoutParams(pp);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// A page title replaces the title passed in the intent; changeTitle from the page
				// can replace it again.
				WebTitleTxt.setText(title);
			}
		});
	}

	public void getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		// frame.top is the top of the window's visible area; only when it is 0 does the method go
		// on to the resource lookup.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		DisplayMetrics dm = new DisplayMetrics();
		// 取得窗口属性
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Set before the early return, so the width is recorded whatever frame.top is.
		windowsWidth = dm.widthPixels;
		if (frame.top != 0) {
			return;
		}
		try {
			// Any failure in this lookup is caught and printed.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			activity.getResources().getDimensionPixelSize(x);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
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


	private void setListener() {
		webBack.setOnClickListener(webBackListener);
		webClose.setOnClickListener(webCloseListener);
		// Giving the loading overlay a click listener makes it clickable, so taps on it are
		// consumed instead of reaching the page beneath.
		WebLoad.setOnClickListener(loadNull);
		webShare.setOnClickListener(webShareListener);
	}

	private View.OnClickListener webShareListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The shared text is shareTitle, then the share_one string, then shareUrl, sent as one
			// plain-text ACTION_SEND.
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle+getText(R.string.share_one)+shareUrl);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		}
	};
	private View.OnClickListener loadNull = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	private View.OnClickListener webBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Goes to the previous page only when there is history and the page has not called
			// closeBack; otherwise the screen closes.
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

	protected void errorDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		// Confirming the dialog closes the screen, so a load error ends this page once the user
		// taps the button.
		builder.setNegativeButton(this.getText(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				onDestroy();
			}
		});
		builder.create().show();
	}

	public class MyWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// true tells the WebView not to load the url itself; only an http or https url clears
			// it.
			boolean ret = true;
			L.i("url");
			// Every url the page navigates to is shown in a short toast.
			Toast.makeText(WebServiceActivity.this,url, Toast.LENGTH_SHORT).show();
			try {
				// wangtalk urls are swallowed: ret stays true and nothing is opened.
				if (url.startsWith("wangtalk")) { // wangtalk 链接不在此加载
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					ret = false;
				} else { // 其他协议交给外部程序打开
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing component and selector leaves the system to choose the handling app
					// from the uri and the browsable category.
					intent.setComponent(null);
					intent.setSelector(null);
					startActivity(intent);
				}
			} catch (Exception e) {
				// If startActivity throws, for example ActivityNotFoundException when no app
				// handles the scheme, the default WebViewClient answer is returned instead.
				ret = super.shouldOverrideUrlLoading(webView, url);
			}
			return ret;
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Runs on the main thread while the bridge reads pageHost on another, hence volatile;
			// a url with no host gives null, which makes ownPage false.
			pageHost = Uri.parse(url).getHost();
			WebLoad.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			L.i(errorCode + "---" + description + "---" + failingUrl);
			// Loading empty html replaces the failed page before the error dialog appears over it.
			view.loadData("", "text/html", "UTF-8");
			errorDialog(getText(R.string.point_out).toString(), getText(R.string.serverError).toString());
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		public void onPageFinished(WebView view, String url) {

			WebLoad.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same rule as the back button: history first, unless closeBack was called.
			if (mainWeb.canGoBack() && gobacke) {
				mainWeb.goBack();
			} else {
				this.finish();
				onDestroy();
			}
			// The back key is consumed in both cases, so the default back handling never runs on
			// top of it.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** Whether the page on screen is on the site this screen was opened with: only that site reads or sets the saved user. */
	private boolean ownPage() {
		// Example: for a screen opened on one host, a later page from that same host gives true, a
		// page from any other host gives false, and before the first onPageStarted pageHost is
		// null, so the result is false.
		return pageHost != null && pageHost.equals(Uri.parse(getIntent().getStringExtra("url")).getHost());
	}

	/**
	 * Methods marked JavascriptInterface run on a WebView background thread, not the main thread,
	 * so those that touch views post a Message instead.
	 */
	public class androidJs {
		/* 用于打开新的窗口 */
		@JavascriptInterface
		public void openNewWindows(String titleVal, String urlVal) {
			Intent advert = new Intent();
			// Opens another instance of this screen; that instance's ownPage compares against this
			// new url, not the current one.
			advert.setClass(WebServiceActivity.this, WebServiceActivity.class);
			advert.putExtra("url", urlVal);
			advert.putExtra("title", titleVal);
			startActivity(advert);
		}

		/* 按类型显示或关闭加载进度 */
		@JavascriptInterface
		public void signShow(int type) {
			Message msg = new Message();
			msg.what = type;
			// type picks MyHandler's case: 1 shows the progress strip, 2 hides it, 3 shows a
			// login-failure toast and hides it, and any other value shows the web error toast and
			// hides it.
			showLoadHandler.sendMessage(msg);
		}

		/* 显示提示语并关闭窗口 */
		@JavascriptInterface
		public void closeWindows(String tips) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			// WebHandler shows tips as a toast, then closes the screen.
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
		public String getUserLike() {
			// Unlike the user fields, this value is not gated by ownPage; it is "" when nothing is
			// saved.
			return USER_DATA.getString("USER_LIKE", "");
		}

		@JavascriptInterface
		public void setUserLike(String ulike) {
			USER_DATA.edit().putString("USER_LIKE", ulike).commit();
		}

		@JavascriptInterface
		public String getUser() {
			// Null defaults let the check below tell a missing value from a stored one.
			String userName = USER_DATA.getString("USER_NAME", null);
			String userPwd = USER_DATA.getString("USER_PWD", null);
			// This returns a query fragment only to the screen's own site and only when both name and
			// password are non-empty; in every other case it returns "".
			if (ownPage() && userName != null && !userName.isEmpty() && userPwd != null && !userPwd.isEmpty()) {
				return ("&username=" + userName + "&pwd=" + userPwd);
			} else {
				return "";
			}
		}

		/* 用于清除该画面的浏览历史  */

		@JavascriptInterface
		public void cleanHis() {
			Message msg = new Message();
			msg.what = 1;
			// WebView methods must run on the main thread, so clearHistory is done in
			// webViewClean's handler.
			webViewCleanHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void setUser(String username, String userpwd, String usernick) {
			if (!ownPage()) {
				return;
			}
			// Each value gets its own edit and synchronous commit; a page off the starting site
			// stores nothing.
			USER_DATA.edit().putString("USER_NAME", username).commit();
			USER_DATA.edit().putString("USER_PWD", userpwd).commit();
			USER_DATA.edit().putString("USER_NICK", usernick).commit();
		}

		/* 用于向程序中发送显示加载动画的信号 */
		@JavascriptInterface
		public void showLoad(String tips) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			// Message 1 to showLoad shows the WebLoad overlay with tips as its text; closeLoad
			// sends 2 to hide it.
			showWebLoadHandler.sendMessage(msg);
		}

		/* 用于向程序中发送关闭加载动画的信号 */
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
			// The share fields are set here on the bridge thread before the message is sent; the
			// message itself only swaps the back button for the share button.
			shareTitle = title;
			shareUrl = url;
			shareHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void closeShare() {
			Message msg = new Message();
			msg.what = 2;
			// Message 2 shows the back button again and hides share; shareTitle and shareUrl keep
			// their last values.
			shareHandler.sendMessage(msg);
		}

		@JavascriptInterface
		public void closeBack() {
			gobacke = false;
		}

		@JavascriptInterface
		public void openBack() {
			gobacke = true;
		}
	}

	private static class webViewClean extends Handler {
		private final WeakReference<WebServiceActivity> mActivity;

		public webViewClean(WebServiceActivity activity) {
			// Holding the activity weakly keeps a queued message from keeping a finished activity
			// in memory.
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebServiceActivity activity = mActivity.get();
			activity.mainWeb.clearHistory();
		}
	}

	private static class WebHandler extends Handler {
		private final WeakReference<WebServiceActivity> mActivity;

		public WebHandler(WebServiceActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebServiceActivity activity = mActivity.get();
			// The reference is null once the activity has been collected, and the message is then
			// dropped.
			if (activity != null) {
				switch (msg.what) {
					case 1:
						// msg.obj is the tips string passed to closeWindows.
						String tips = msg.obj.toString();
						Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
						activity.finish();
						activity.onDestroy();
						break;
				}
			}
		}
	}

	private static class showMsg extends Handler {
		private final WeakReference<WebServiceActivity> mActivity;

		public showMsg(WebServiceActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebServiceActivity activity = mActivity.get();
			String title = (String) msg.obj;
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}

	private static class changeTitle extends Handler {
		private final WeakReference<WebServiceActivity> mActivity;

		public changeTitle(WebServiceActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebServiceActivity activity = mActivity.get();
			String title = (String) msg.obj;
			activity.WebTitleTxt.setText(title);
		}
	}

	private static class MyHandler extends Handler {
		private final WeakReference<WebServiceActivity> mActivity;

		public MyHandler(WebServiceActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebServiceActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case 1: // 显示加载进度
						activity.webLoadJd.setVisibility(View.VISIBLE);
						break;
					case 2: // 关闭加载进度
						activity.webLoadJd.setVisibility(View.GONE);
						break;
					case 3: // 登录失败提示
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

	private static class showShare extends Handler {
		private final WeakReference<WebServiceActivity> mActivity;

		public showShare(WebServiceActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebServiceActivity activity = mActivity.get();
			switch (msg.what) {
				case 1:
					// Back and share take turns in the title bar: after either message exactly one
					// of the two is visible.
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
		private final WeakReference<WebServiceActivity> mActivity;

		public showLoad(WebServiceActivity activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			WebServiceActivity activity = mActivity.get();
			String tips;
			switch (msg.what) {
				case 1:
					tips = msg.obj.toString();
					activity.loadtips.setText(tips);
					activity.WebLoad.setVisibility(View.VISIBLE);
					break;
				case 2:
					activity.WebLoad.setVisibility(View.GONE);
					break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// Every activity result is forwarded, with the web view, to the SDK's CallbackContext;
		// super is not called.
		CallbackContext.onActivityResult(requestCode, resultCode, data, mainWeb);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
