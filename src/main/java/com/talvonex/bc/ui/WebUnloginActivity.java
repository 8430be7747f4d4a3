/*
 * Shows a web page from the "url" and "title" intent extras in a WebView. Around it sit a top bar
 * with back, share and close buttons, a progress strip scaled to the screen width, and a script
 * bridge named c2cAndroidJs. Bridge calls run on a WebView background thread, so calls that touch
 * views post Messages to small Handler subclasses; each holds only a weak reference to the
 * activity. Calls that only set flags or preferences act directly. pageHost is set as each page
 * starts and decides, through ownPage, whether script may read or write the saved user. On resume,
 * the Token state picks which of the login or like controls show, and signed POSTs for "foot" and
 * "like" come back through onAccessComplete, routed by flag.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.network.Urls;
import com.talvonex.bc.utils.Sign;
import com.talvonex.bc.utils.Token;
import com.talvonex.bc.widget.TestWebView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 自定义浏览器
 * 
 */
public class WebUnloginActivity extends Activity implements View.OnClickListener, NetAccess.NetAccessListener {
	/**
	 * Screen width in pixels, set by getStatusHeight at the end of onCreate; the progress strip
	 * width is this value times progress / 100, so it reads 0 until that call has run.
	 */
	private int windowsWidth = 0;
	/** The host of the page on screen, set as each page starts. */
	private volatile String pageHost;
	private ImageButton webBack , webShare , webClose;
	private TextView WebTitleTxt;
	private TextView loadtips;
	private View webLoadJd;
	private TestWebView mainWeb;
	private SharedPreferences USER_DATA;
	private RelativeLayout WebLoad;
	private String shareTitle;
	private String shareUrl;
	private MQuery mq;
	/**
	 * Cleared by the bridge's closeBack and set again by openBack; while false, both the back
	 * button and the back key close the screen instead of stepping back through WebView history.
	 */
	private boolean gobacke = true;
	/**
	 * Message what 1 shows the share button in place of the back button, and 2 swaps them back;
	 * openShare and closeShare post these.
	 */
	private final showShare shareHandler = new showShare(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_web_unlogin);
		// Private store that the bridge reads and writes under the keys USER_LIKE, USER_NAME,
		// USER_PWD and USER_NICK.
		USER_DATA = getSharedPreferences("USER_DATA", MODE_PRIVATE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 禁止横竖屏切换
		mq = new MQuery(this);
		mq.id(R.id.login).clicked(this);
		mq.id(R.id.like).clicked(this);
		mq.id(R.id.like_tv).clicked(this);
		findViews();
		setListener();
		String urlVal = getIntent().getStringExtra("url");
		String titleVal = getIntent().getStringExtra("title");
		// Used only by AddFoot and getLike; if the extra is absent this is null, and string
		// concatenation then puts "goodsidnull" into the sign input.
		goodsid = getIntent().getStringExtra("goodsid");
		WebTitleTxt.setText(titleVal);
		// The same extra is parsed again by ownPage as the reference host, so a first load that
		// lands on another host leaves script without user access.
		mainWeb.loadUrl(urlVal);
		getStatusHeight(this);
	}

	private void findViews() {
		loadtips = findViewById(R.id.loadtips);
		webLoadJd = findViewById(R.id.webLoadJd);
		WebLoad = findViewById(R.id.WebLoad);
		webBack = findViewById(R.id.webBack);
		webShare = findViewById(R.id.webShare);
		webClose = findViewById(R.id.webClose);
		WebTitleTxt = findViewById(R.id.WebTitleTxt);
		mainWeb = findViewById(R.id.main_web);
		// Script must run for pages to reach the c2cAndroidJs bridge added below; DOM storage lets
		// pages use localStorage.
		mainWeb.getSettings().setJavaScriptEnabled(true);
		mainWeb.getSettings().setDomStorageEnabled(true);
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
        mainWeb.setWebViewClient(new WebViewClient() {  
              
            @Override  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                // The default result is false, so every link loads inside this WebView rather than
                // in another app.
                return super.shouldOverrideUrlLoading(view, url);  
            }  
            
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            	// Updated before each page loads; a URL with no host, such as a data URL, gives
            	// null, and ownPage then returns false.
            	pageHost = Uri.parse(url).getHost();
            	WebLoad.setVisibility(View.GONE);
            	super.onPageStarted(view, url, favicon);
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
            	// Blanks the view so the WebView's own error page is not left behind the dialog;
            	// confirming the dialog closes the screen.
            	view.loadData("", "text/html", "UTF-8");
            	errorDialog(getText(R.string.point_out).toString(),getText(R.string.serverError).toString());
            	super.onReceivedError(view, errorCode, description, failingUrl);
            }
            
            @Override  
            public void onPageFinished(WebView view, String url) {  
            	WebLoad.setVisibility(View.GONE);
                super.onPageFinished(view, url);  
            }  
        });  
		
		mainWeb.setWebChromeClient(new WebChromeClient() {
			// 设置网页加载的进度条
			public void onProgressChanged(WebView view, int newProgress) {
				loadtips.setText(getText(R.string.loading_tips).toString() + newProgress+"%");
				// At 100 the strip collapses to width 0; otherwise it grows with progress, e.g. on
				// a 1080 px screen at 45% it is 1080*45/100 = 486 px. Multiplying before dividing
				// keeps integer division from truncating to 0.
				if (newProgress == 100){
					// The overlay is hidden in both branches; only showLoad message 1 makes it
					// visible.
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp.width = 0;
					webLoadJd.setLayoutParams(pp);
				}else{
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp.width = windowsWidth*newProgress/100;
					webLoadJd.setLayoutParams(pp);
				}
			}

			// 设置应用程序的标题title
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// 获取标题
				WebTitleTxt.setText(title);
			}
		});
		// Every public @JavascriptInterface method of androidJs becomes callable from page script
		// as c2cAndroidJs.name(...).
		mainWeb.addJavascriptInterface(new androidJs(), "c2cAndroidJs"); //绑定js
	}

	// @@
	// -------状态栏高度与屏幕宽度-----------------------------------
	// 记录屏幕宽度（用于进度条），可见区域顶部为0时通过反射读取状态栏高度
	// @@
	public void getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The visible frame's top edge equals the status bar height, but it can still be 0 before
		// the window is laid out, which is what the reflection fallback below covers.
		int statusBarHeight = frame.top;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				dm);
		// The width is stored before the fallback, so a failed reflection lookup never affects the
		// progress strip.
		windowsWidth = dm.widthPixels;
		if (statusBarHeight == 0) {
			try {
				// Reads an internal dimension id by reflection; any failure is only printed, and
				// statusBarHeight stays 0.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object obj = c.newInstance();
				int x = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(
						x);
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

	// @@
	// -------添加监听事件--------------------------------
	// @@
	private void setListener() {
		webBack.setOnClickListener(webBackListener);
		webClose.setOnClickListener(webCloseListener);
		// The empty listener makes the overlay clickable, so taps on it are consumed and do not
		// reach the page underneath.
		WebLoad.setOnClickListener(loadNull);
		webShare.setOnClickListener(webShareListener);
	}
	// 快速分享 回调
	private View.OnClickListener webShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			// The shared text is title, then the share_one string, then URL; before any openShare
			// call both fields are null and appear as "null".
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareTitle+getText(R.string.share_one) + shareUrl);
			sendIntent.setType("text/plain");
			startActivity(sendIntent);
		};
	};
	// 加载页为空点击 回调
	private View.OnClickListener loadNull = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};
	// 返回按钮监听
	private View.OnClickListener webBackListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Same rule as the back key in onKeyDown: step back only when history exists and the
			// page has not turned gobacke off.
			if (mainWeb.canGoBack()&&gobacke) {
				mainWeb.goBack();
			} else {
				finish();
				onDestroy();
			}
		};
	};
	// 关闭按钮监听
			private View.OnClickListener webCloseListener = new View.OnClickListener() {
				public void onClick(View v) {
					finish();
					onDestroy();
				};
			};
	//错误信息提示
	protected void errorDialog(String title,String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setNegativeButton(getText(R.string.confirm),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						onDestroy();
					}
				});
		builder.create().show();
	}
	// @@
	// -------返回按钮监听--------------------------------
	// @@
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key is always consumed (true); every other key goes to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mainWeb.canGoBack()&&gobacke) {
				mainWeb.goBack();
			} else {
				finish();
				onDestroy();
			}
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Field initializers run on the main thread, so each Handler binds to the main looper and
	 * replays bridge-thread messages where views may be touched.
	 */
	private final WebHandler showWebHandler = new WebHandler(this);
	private final MyHandler showLoadHandler = new MyHandler(this);
	private final webViewClean webViewCleanHandler=new webViewClean(this);
	private final showMsg showMsgHandler=new showMsg(this);
	private final changeTitle changeTitleHandler = new changeTitle(this);
	private final showLoad showWebLoadHandler = new showLoad(this);
	/**
	 * Sets the top-bar title to the string in msg.obj, as posted by the bridge's changeTitle.
	 */
	private static class changeTitle extends Handler {
		private final WeakReference<WebUnloginActivity> mActivity;
		public changeTitle(WebUnloginActivity activity) {
			mActivity = new WeakReference<WebUnloginActivity>(activity);
		}

		// 更改标题
		public void handleMessage(Message msg) {
			WebUnloginActivity activity = mActivity.get();
			String title = (String) msg.obj;
			activity.WebTitleTxt.setText(title);
		}
	}
	/**
	 * Shows msg.obj as a short toast; msg.what is ignored.
	 */
	private static class showMsg extends Handler {
		private final WeakReference<WebUnloginActivity> mActivity;
		public showMsg(WebUnloginActivity activity) {
			mActivity = new WeakReference<WebUnloginActivity>(activity);
		}
		//显示提示
		public void handleMessage(Message msg) {
			WebUnloginActivity activity = mActivity.get();
			String title = (String) msg.obj;
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Clears WebView history on the main thread; the message contents are ignored.
	 */
	private static class webViewClean extends Handler {
		private final WeakReference<WebUnloginActivity> mActivity;
		public webViewClean(WebUnloginActivity activity) {
			mActivity = new WeakReference<WebUnloginActivity>(activity);
		}
		//清空webview浏览记录
		public void handleMessage(Message msg) {
			WebUnloginActivity activity = mActivity.get();
			activity.mainWeb.clearHistory(); // 清空webview浏览记录
		}
	}
	/**
	 * What 1 shows the loading overlay with msg.obj as its text, 2 hides it, and other values do
	 * nothing.
	 */
	private static class showLoad extends Handler {
		private final WeakReference<WebUnloginActivity> mActivity;
		public showLoad(WebUnloginActivity activity) {
			mActivity = new WeakReference<WebUnloginActivity>(activity);
		}
		// 网页加载
		public void handleMessage(Message msg) {
			WebUnloginActivity activity = mActivity.get();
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

	private static class showShare extends Handler {
		private final WeakReference<WebUnloginActivity> mActivity;
		public showShare(WebUnloginActivity activity) {
			mActivity = new WeakReference<WebUnloginActivity>(activity);
		}
		// 橱窗分享
				public void handleMessage(Message msg) {
					WebUnloginActivity activity = mActivity.get();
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

	/**
	 * signShow passes its type straight through as what: 1 shows the progress strip, 2 hides it, 3
	 * hides it with a login error toast, and any other value hides it with a general error toast.
	 * Nothing is done once the activity has been collected.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<WebUnloginActivity> mActivity;
		public MyHandler(WebUnloginActivity activity) {
			mActivity = new WeakReference<WebUnloginActivity>(activity);
		}

		// 签到展示：显示或隐藏进度条，出错时提示
		public void handleMessage(Message msg) {
			WebUnloginActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					activity.webLoadJd.setVisibility(View.VISIBLE);
					break;
				case 2:
					activity.webLoadJd.setVisibility(View.GONE);
					break;
				case 3:
					Toast.makeText(activity, activity.getText(R.string.my_login_error),
							Toast.LENGTH_SHORT).show();
					activity.webLoadJd.setVisibility(View.GONE);
					break;
				default:
					Toast.makeText(activity, activity.getText(R.string.home_sing_errorweb),
							Toast.LENGTH_SHORT).show();
					activity.webLoadJd.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * What 1 shows msg.obj as a toast and then closes the screen; other values are ignored.
	 */
	private static class WebHandler extends Handler {
		private final WeakReference<WebUnloginActivity> mActivity;
		public WebHandler(WebUnloginActivity activity) {
			mActivity = new WeakReference<WebUnloginActivity>(activity);
		}

		// 关闭窗口
		public void handleMessage(Message msg) {
			WebUnloginActivity activity = mActivity.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					String tips = msg.obj.toString();
					Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
					activity.finish();
					activity.onDestroy();
					break;
				}
			}
		};
	};

	// @@
	// -------WebView自定义Js --------------------------------
	// @@
	/** Whether the page on screen is on the site this screen was opened with: only that site reads or sets the saved user. */
	private boolean ownPage() {
		// Compares the current page host with the host of this screen's launch URL, parsed on each
		// call; a null pageHost gives false.
		return pageHost != null && pageHost.equals(Uri.parse(getIntent().getStringExtra("url")).getHost());
	}

	/**
	 * Methods run on a bridge thread; those that change views hand the work to a Handler instead
	 * of touching views here.
	 */
	public class androidJs {
		//橱窗分享
		@JavascriptInterface
		public void openShare(String title,String url) {
			Message msg = new Message();
			msg.what = 1;
			// The fields are written here, on the bridge thread, and read later on the main thread
			// by webShareListener.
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
		//手机返回！
		@JavascriptInterface
		public void closeBack() {
			// Only a flag changes and no view is touched, so no Handler is needed.
			gobacke = false;
		}
		
		@JavascriptInterface
		public void openBack() {
			gobacke = true;
		}
		//清空webview浏览记录
				@JavascriptInterface
				public void cleanHis() {
					Message msg = new Message();
					msg.what = 1;
					webViewCleanHandler.sendMessage(msg);
				}
				//显示提示
				@JavascriptInterface
				public void showMsg(String title) {
					Message msg = new Message();
					msg.obj = title;
					showMsgHandler.sendMessage(msg);
				}
		// 签到展示窗口
				@JavascriptInterface
				public void signShow(int type) {
					Message msg = new Message();
					msg.what = type;
					showLoadHandler.sendMessage(msg);
				}
				// 标题改变回调
				@JavascriptInterface
				public void changeTitle(String title) {
					Message msg = new Message();
					msg.obj = title;
					changeTitleHandler.sendMessage(msg);
				}
				// @@获取用户喜好@@
				@JavascriptInterface
				public String getUserLike() {
					// Returns "" when nothing has been saved yet.
					return USER_DATA.getString("USER_LIKE", "");
				}
				// @@存入用户喜好@@
				@JavascriptInterface
				public void setUserLike(String ulike) {
					// commit writes synchronously, on the bridge thread rather than the main
					// thread.
					USER_DATA.edit().putString("USER_LIKE", ulike).commit();
				}
				// 获取登录状态传给js
				@JavascriptInterface
				public String getUser() {
					String userName = USER_DATA.getString("USER_NAME", null);
					String userPwd = USER_DATA.getString("USER_PWD", null);
					String isLogin = "";
					// Only a page on the launch host, with both values saved and non-empty, gets a
					// query fragment, e.g. name ann and pwd x1 give "&username=ann&pwd=x1"; every
					// other case returns "".
					if (ownPage() && userName != null && !userName.equals("") && userPwd != null
							&& !userPwd.equals("")) {
						isLogin = "&username=" + userName + "&pwd=" + userPwd;
					} else {
						isLogin = "";
					}
					return isLogin;
				}
				// 登录状态js传给接口
				@JavascriptInterface
				public void setUser(String username, String userpwd, String usernick) {
					// Calls from pages on other hosts are dropped before anything is stored; the
					// three values are then committed one at a time.
					if (!ownPage()) {
						return;
					}
					USER_DATA.edit().putString("USER_NAME", username).commit();
					USER_DATA.edit().putString("USER_PWD", userpwd).commit();
					USER_DATA.edit().putString("USER_NICK", usernick).commit();
				}
		// 显示加载界面
				@JavascriptInterface
				public void showLoad(String tips) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = tips;
					showWebLoadHandler.sendMessage(msg);
				}

				// 关闭加载界面
				@JavascriptInterface
				public void closeLoad() {
					Message msg = new Message();
					msg.what = 2;
					showWebLoadHandler.sendMessage(msg);
				}
		// 自定义窗口
		@JavascriptInterface
		public void openNewWindows(String titleVal, String urlVal) {
			// Opens another instance of this screen, whose own URL becomes its host reference for
			// ownPage; no goodsid extra is passed, so it stays null there.
			Intent advert = new Intent();
			advert.setClass(WebUnloginActivity.this, WebUnloginActivity.class);
			advert.putExtra("url", urlVal);
			advert.putExtra("title", titleVal);
			startActivity(advert);
		}

		// 关闭窗口
		@JavascriptInterface
		public void closeWindows(String tips) {
			// WebHandler shows the tip and then closes this screen.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			showWebHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			Intent login = new Intent(this, LoginUpgradeActivity.class);
			startActivity(login);
			break;
		case R.id.like:
			getLike();
			break;
		case R.id.like_tv:
			getLike();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Records a footprint: goodsid and token go out with a sign built from "goodsid"+id and
	 * "token"+token, and the "foot" flag routes the reply to onAccessComplete, which only prints
	 * it.
	 */
	private void AddFoot(){
		//足迹
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("goodsid", goodsid);
		map.put("token", Token.getToken(this));
		map.put("sign", Sign.getSign("goodsid"+goodsid, "token"+Token.getToken(this)));
		mq.request().setParams(map).setFlag("foot").byPost(Urls.add_foot, this);
	}
	private String goodsid;

	@Override
	protected void onResume() {
		super.onResume();
		// An empty token means no one is signed in. Because this runs on every resume, coming back
		// from LoginUpgradeActivity updates the controls, and each resume while signed in sends
		// another footprint.
		if(Token.getToken(this).equals("")){
			mq.id(R.id.login).visibility(View.VISIBLE);
			mq.id(R.id.like).visibility(View.GONE);
			mq.id(R.id.like_tv).visibility(View.GONE);
		} else {
			mq.id(R.id.login).visibility(View.GONE);
			mq.id(R.id.like).visibility(View.VISIBLE);
			mq.id(R.id.like_tv).visibility(View.VISIBLE);
			AddFoot();
		}
		webViewScrollChangeListener();
	}
	
	private void getLike() {
		// 收藏
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("goodsid", goodsid);
		map.put("token", Token.getToken(this));
		map.put("sign", Sign.getSign("goodsid"+goodsid, "token"+Token.getToken(this)));
		mq.request().setParams(map).setFlag("like").byPost(Urls.add_like, this);
	}

	@Override
	public void onAccessComplete(boolean isSuccess, String result,
			VolleyError error, String flag) {
		// When the result does not parse to an object, json is null and the Volley error is
		// printed in place of the message.
		JSONObject json = JSONObject.parseObject(result);
		if (flag.equals("like")) {
			System.out.println(json == null ? error : json.getString("msg"));
			// NetResult.isSuccess decides the outcome; on success the like icon switches to its
			// liked image and its label turns red.
			if(NetResult.isSuccess(this, isSuccess, result, error)){
				mq.id(R.id.like).image(R.drawable.goods_detail_liked);
				mq.id(R.id.like_tv).textColor(getResources().getColor(R.color.red));
			}
		}
		if(flag.equals("foot")){
			System.out.println(json == null ? error : json.getString("msg"));
		}
	}

	private void webViewScrollChangeListener(){
		mainWeb.setOnCustomScrollChangeListener(new TestWebView.ScrollInterface() {
			
			@Override
			public void onSChanged(int l, int t, int oldl, int oldt) {
				// Only moves larger than 10 px count: t 300 from oldt 285 (15 down) hides
				// login_ly, 285 from 300 shows it, and changes of 10 or less leave it as is.
				if (t-oldt>10) {
					mq.id(R.id.login_ly).visibility(View.GONE);
				}
				if (oldt-t>10) {
					mq.id(R.id.login_ly).visibility(View.VISIBLE);
				}
			}
		});
	}
}
