/*
 * Hosts a portrait WebView that loads the "url" extra under the "title" extra, with back, close
 * and share buttons, a progress bar and a loading layer. Page scripts reach the activity through
 * the bridge object named c2cAndroidJs, whose calls are posted as messages to small Handler
 * subclasses that hold the activity weakly and change views on the main thread. The saved username
 * and password are handed out or stored only while pageHost, set as each page starts, matches the
 * host of the opening URL. When a page finishes, a token is cut from its cookies and sent in a GET
 * request through MQuery, with this activity as the listener.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WebCookieActivity extends Activity implements NetAccess.NetAccessListener{
	
	private TextView loadtips;
	private View webLoadJd;
	private RelativeLayout WebLoad;
	/**
	 * Screen width in pixels, filled by getStatusHeight at the end of onCreate and used to scale
	 * the progress bar; it stays 0 until then.
	 */
	private int windowsWidth = 0;
	/** The host of the page on screen, set as each page starts. */
	private volatile String pageHost;
	private ImageButton webBack,webShare,webClose;
	private TextView WebTitleTxt;
	private WebView mainWeb;
	/**
	 * The "USER_DATA" preferences that the bridge reads and writes for the page.
	 */
	private SharedPreferences USER_DATA;
	/**
	 * Set by openShare from a page script and read when the share button is tapped.
	 */
	private String shareTitle,shareUrl;
	/**
	 * When false, both the back key and the back button close the screen instead of stepping back
	 * in the WebView; the page switches it through closeBack and openBack.
	 */
	private boolean gobacke = true;//返回键有效
	private MQuery mq;
	@Override
	public void onCreate(Bundle savedInstanceState) {                                 
		super.onCreate(savedInstanceState);                                                                                              
		setContentView(R.layout.layout_web);
		USER_DATA = getSharedPreferences("USER_DATA", MODE_PRIVATE);
		mq = new MQuery(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		findViews();
		setListener();
		String urlVal = this.getIntent().getStringExtra("url");
		String titleVal = this.getIntent().getStringExtra("title");
		WebTitleTxt.setText(titleVal);

		// The bridge is registered before the first loadUrl so that the first page can already
		// reach it.
		mainWeb.addJavascriptInterface(new androidJs(), "c2cAndroidJs");
		mainWeb.loadUrl(urlVal);
		getStatusHeight(this);
	}
	/**
 * 查找view
 */
	private void findViews(){
		loadtips = this.findViewById(R.id.loadtips); 
		webLoadJd = this.findViewById(R.id.webLoadJd);
		WebLoad = this.findViewById(R.id.WebLoad);
		webBack = this.findViewById(R.id.webBack);
		webShare = this.findViewById(R.id.webShare);
		webClose = this.findViewById(R.id.webClose);
		WebTitleTxt = this.findViewById(R.id.WebTitleTxt);
		mainWeb=this.findViewById(R.id.main_web);
		// Page scripts and the bridge calls need JavaScript, and DOM storage lets pages keep local
		// data.
		mainWeb.getSettings().setJavaScriptEnabled(true);
		mainWeb.getSettings().setDomStorageEnabled(true);
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		mainWeb.setWebViewClient(new WebViewClient(){
			@Override
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns the default, so the WebView loads every link itself rather than handing
				// it to another app.
				return super.shouldOverrideUrlLoading(view, url);                
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Updated at the start of each navigation, so ownPage always compares against the
				// page that is loading or shown.
				pageHost = Uri.parse(url).getHost();
				WebLoad.setVisibility(View.GONE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
			   // The view is blanked with an empty document before the error dialog, whose confirm
			   // button closes the screen.
			   view.loadData("", "text/html", "UTF-8"); 
	           errorDialog(getText(R.string.point_out).toString(),getText(R.string.serverError).toString());     
			   super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			public void onPageFinished(WebView view, String url) {
				WebLoad.setVisibility(View.GONE);
				super.onPageFinished(view, url);
				try {
					CookieManager cookieManager = CookieManager.getInstance();
					Log.i("url",url);
					// The cookie string is split on "=", and the text of the sixth piece up to its
					// first ";" is taken: for "a=1; b=2; c=3; d=4; e=5; f=6" the sixth piece is
					// "5; f", giving "5", the value of the fifth cookie. A null string or fewer
					// than five "=" signs throws, and the catch below only logs it.
					String CookieStr = cookieManager.getCookie(url);
					//从cookie中取出token
					String[] spStr=	CookieStr.split("=");
					String[] token=spStr[5].split(";");
					getData(token[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		});
		
		mainWeb.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Both branches also keep the loading layer hidden; the text shows the percent.
				loadtips.setText(getText(R.string.loading_tips).toString()+newProgress+"%");
				if(newProgress == 100){
					
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					pp.width = 0;
					webLoadJd.setLayoutParams(pp); 
				}else{
					WebLoad.setVisibility(View.GONE);
					ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
					// Bar width is the percent of screen width, for example 1080 px at 45% gives
					// 486 px; at 100 the width drops to 0 so the bar vanishes.
					pp.width = (windowsWidth*newProgress)/100;
					webLoadJd.setLayoutParams(pp); 
				}
			}
			 /**
			  * 当webview载入一个网页，网页的标题处理
			  */
			@Override
	        public void onReceivedTitle(WebView view, String title) {
	            super.onReceivedTitle(view, title);
	            //设置网页的标题
	            WebTitleTxt.setText(title);
	        }
		});
	}
	/**
	 * Builds the query from the cookie token, the current time in milliseconds as "t", and fixed
	 * query fields, then sends it as a GET; the reply arrives in onAccessComplete.
	 */
	private void getData(String s){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("_tb_token_",s);
		map.put("t", System.currentTimeMillis()+"");
		map.put("_input_charset", "utf-8");
		map.put("endTime", "2016-04-27");
		map.put("payStatus", "");
		map.put("queryType", "1");
		map.put("total", "");
		map.put("startTime", "2016-03-28");
		map.put("perPageSize", "40");
		map.put("pvid","");
		mq.request().setParams(map).byGet("http://pub.alimama.com/report/getTbkPaymentDetails.json", this);
	}
	/**
	 * Reads the window's visible frame and the display metrics; its one stored result is
	 * windowsWidth.
	 */
	public void getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
		//获取屏幕显示的区域
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowsWidth = dm.widthPixels;
		// Only when the visible frame starts at 0 is the status bar dimension looked up by
		// reflection on an internal resource class; each reflection failure is printed and the
		// method returns normally.
		if (frame.top == 0) {
	        try {
	            Class<?> c = Class.forName("com.android.internal.R$dimen");
	            Object o = c.newInstance();
	            int x = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
	            //计算状态栏高度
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
	 * 分享处理
	 */
	private final WebCookieActivity.showShare shareHandler = new WebCookieActivity.showShare(this);
	private static   class showShare extends  Handler{
		/**
		 * Held weakly so that a queued message does not keep a finished activity reachable; the
		 * other handlers below keep the same kind of reference.
		 */
		private final WeakReference<WebCookieActivity> mActivity;
		
		public showShare(WebCookieActivity activity){
			mActivity = new WeakReference<WebCookieActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg){
			WebCookieActivity activity = mActivity.get();
			// what 1, sent by openShare, shows share and hides back; what 2, sent by closeShare,
			// does the reverse; other values change nothing.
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
	 * 网页载入提醒
	 */
	private final WebCookieActivity.showLoad showWebLoadHandler = new WebCookieActivity.showLoad(this);
	private static class showLoad extends Handler{
		private final WeakReference<WebCookieActivity> mActivity;
		
		public showLoad(WebCookieActivity activity){
			mActivity = new WeakReference<WebCookieActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg){
			WebCookieActivity activity = mActivity.get();
			
			// what 1 shows the loading layer with the text from msg.obj, which showLoad always
			// sets; what 2 hides the layer.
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
	
	/**
	 * 登录状态位提醒
	 */
	private final WebCookieActivity.MyHandler showLoadHandler = new WebCookieActivity.MyHandler(this);
	private static class  MyHandler extends Handler{
		//一个静态的弱引用
		private final WeakReference<WebCookieActivity> mActivity;
		public MyHandler(WebCookieActivity activity){
			mActivity = new WeakReference<WebCookieActivity>(activity);                                                                                                          
		}
		@Override
		public void handleMessage(Message msg){
			//弱引用
			WebCookieActivity activity = mActivity.get();
			if(activity != null){
				// what is the page's signShow argument passed through unchanged: 1 shows the
				// progress bar view, 2 hides it, 3 shows the login error toast, and every other
				// value shows a different error toast; both toast cases then hide the bar.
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
					default :
						    Toast.makeText(activity,activity.getText(R.string.home_sing_errorweb), Toast.LENGTH_SHORT).show();
						    activity.webLoadJd.setVisibility(View.GONE);
				}
			}
		}
	}
	/**
	 * 关闭窗口处理
	 */
	private final WebCookieActivity.WebHandler showWebHandler = new WebCookieActivity.WebHandler(this);
	private static class WebHandler extends Handler{
		private final WeakReference<WebCookieActivity> mActivity;
		public WebHandler(WebCookieActivity activity){
			mActivity = new WeakReference<WebCookieActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg){
			WebCookieActivity activity = mActivity.get();
			if(activity != null){
				// Only what 1 acts: it shows the page's text as a toast, then closes the screen.
				switch (msg.what) {
					case 1:
						String tips = msg.obj.toString();
						Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
						activity.finish();
						activity.onDestroy();
						break;
				}
			}
		}
	}
	/**
	 * 清空页面跳转堆栈
	 */
	private final WebCookieActivity.webViewClean webViewCleanHandler = new WebCookieActivity.webViewClean(this);
	private static class  webViewClean extends Handler{
		private final WeakReference<WebCookieActivity> mActivity;
		
		public webViewClean(WebCookieActivity activity){
			mActivity = new WeakReference<WebCookieActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg){
			WebCookieActivity activity = mActivity.get();
			// Clears the WebView's back history on every message, so canGoBack turns false and the
			// next back press closes the screen.
			activity.mainWeb.clearHistory();
		}
	}
	/**
	 * toast提醒
	 */
	private final WebCookieActivity.showMsg showMsgHandler = new showMsg(this);
	private static  class showMsg extends Handler{
		private final WeakReference<WebCookieActivity> mActivity;
		
		public showMsg(WebCookieActivity activity){
			mActivity = new WeakReference<WebCookieActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg){
			WebCookieActivity activity = mActivity.get();
			// msg.what is left at 0 by the bridge, so the handler does not test it.
			String title = (String) msg.obj;
			Toast.makeText(activity, title, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 修改标题处理
	 */
	private final WebCookieActivity.changeTitle changeTitleHandler = new changeTitle(this);
	private static class changeTitle extends Handler{
		private final WeakReference<WebCookieActivity> mActivity;
		
		public changeTitle(WebCookieActivity activity){
			mActivity = new WeakReference<WebCookieActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg){
			WebCookieActivity activity = mActivity.get();
			String title =(String) msg.obj;
			activity.WebTitleTxt.setText(title);
		}
	}
	/**
	 * 分享处理
	 */
	private View.OnClickListener webShareListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			 Intent sendIntent = new Intent();                
			 sendIntent.setAction(Intent.ACTION_SEND);                
			 // The shared text is the saved title, a fixed joining string from resources, and the
			 // saved URL.
			 sendIntent.putExtra(Intent.EXTRA_TEXT,shareTitle+getText(R.string.share_one)+shareUrl); 
			 sendIntent.setType("text/plain");                
			 startActivity(sendIntent); 
		}
	};
	/**
	 * 拦截载入层的点击
	 */
	private View.OnClickListener loadNull = new View.OnClickListener() {
		@Override
		public void onClick(View v) {	
		}
	};
	/**
	 * 返回处理
	 */
	private View.OnClickListener webBackListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same rule as the back key: step back in the WebView while it has history and back is
			// allowed, otherwise close.
			if(mainWeb.canGoBack() && gobacke){
				mainWeb.goBack();
			}else{
				finish();
				onDestroy();
			}
		}
	};
	/**
	 * 关闭处理
	 */
	private View.OnClickListener webCloseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			finish();
			onDestroy();
		}
	};
	
	/**
	 * Needs the views found by findViews, so onCreate calls it second.
	 */
	private void setListener(){
		
		webBack.setOnClickListener(webBackListener);
		webClose.setOnClickListener(webCloseListener);
		WebLoad.setOnClickListener(loadNull);
		webShare.setOnClickListener(webShareListener);
	}
	/**
	 * 自定义错误dialog
	 * 
	 */
	protected void errorDialog(String title,String msg)
	{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(msg);
				builder.setTitle(title);
				// Only the negative button closes the screen; dismissing the dialog another way
				// leaves the blank page open.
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
	/**
	 * 重写返回方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mainWeb.canGoBack()&&gobacke){
				mainWeb.goBack();
			}else{
				finish();
				onDestroy();
			}
			// The back key is consumed in both branches, so the default activity handling never
			// runs for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 and 3 are the ones matched in onOptionsItemSelected.
		menu.add(1, 1, 1, getText(R.string.menu_clean));
		menu.add(1, 3, 3, getText(R.string.close));
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// clearCache(true) also removes cached disk files before the page is reloaded.
			mainWeb.clearCache(true);
			mainWeb.reload();
			Toast.makeText(this, getText(R.string.clean_success), Toast.LENGTH_SHORT).show();
			break;
			
		case 3:
			finish();
			onDestroy();
			break;
		
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	/** Whether the page on screen is on the site this screen was opened with: only that site reads or sets the saved user. */
	private boolean ownPage() {
		// False until the first page start sets pageHost; hosts must match exactly, so a subdomain
		// of the opening site does not count.
		return pageHost != null && pageHost.equals(Uri.parse(getIntent().getStringExtra("url")).getHost());
	}

	/**
	 * Its annotated methods are callable from page scripts; the WebView runs them off the main
	 * thread, which is why every view change is posted to a handler, while preference reads and
	 * writes are done directly.
	 */
	public class androidJs {        
		//打开新窗口
		@JavascriptInterface
		public void openNewWindows(String titleVal , String urlVal){                       
			Intent advert =new Intent();                
			advert.setClass(WebCookieActivity.this, WebCookieActivity.class);                
			advert.putExtra("url", urlVal);
			advert.putExtra("title", titleVal);
			startActivity(advert);                  
		} 
		//状态位提醒
		@JavascriptInterface
		public void signShow(int type){
			Message msg = new Message();
			msg.what = type;
			// The page's type value becomes msg.what unchanged, so MyHandler decides what it
			// means.
			showLoadHandler.sendMessage(msg);
		} 
		//关闭窗口
		@JavascriptInterface
		public void closeWindows(String tips){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			showWebHandler.sendMessage(msg);
		}
		//Toast提示
		@JavascriptInterface
		public void showMsg(String title){
			Message msg = new Message();
			msg.obj = title;
			showMsgHandler.sendMessage(msg);
		}
		//修改标题
		@JavascriptInterface
		public void changeTitle(String title){
			Message msg = new Message();
			msg.obj = title;
			changeTitleHandler.sendMessage(msg);
		}
		//获得用户喜好
		@JavascriptInterface
		public String getUserLike(){
			// An empty string comes back when no preference has been saved.
			return USER_DATA.getString("USER_LIKE", "");
		}
		//设置用户喜好
		@JavascriptInterface
		public void setUserLike(String ulike){
			// commit writes to storage before returning.
			USER_DATA.edit().putString("USER_LIKE", ulike).commit();
		}
		//获得用户基本信息
		@JavascriptInterface
		public String getUser(){
			String userName = USER_DATA.getString("USER_NAME", null);
			String userPwd = USER_DATA.getString("USER_PWD", null);
			// Both values must be non-empty and the page must be on the opening site; for name
			// "ann" and password "k1" the result is "&username=ann&pwd=k1", with the values
			// inserted unencoded.
			if(ownPage() && (userName != null && !userName.isEmpty()) && (userPwd != null && !userPwd.isEmpty())){
				return "&username="+userName+"&pwd="+userPwd;
			}else{
				return "";
			}
			
		}
		//清空页面跳转堆栈
		@JavascriptInterface
		public void cleanHis(){
			Message msg = new Message();
			msg.what = 1;
			webViewCleanHandler.sendMessage(msg);
		}
		//设置用户基本信息
		@JavascriptInterface
		public void setUser(String username,String userpwd,String usernick){
			// Calls from pages on other hosts are ignored; otherwise the three values are saved by
			// three separate commits.
			if (!ownPage()) {
				return;
			}
			USER_DATA.edit().putString("USER_NAME", username).commit();
			USER_DATA.edit().putString("USER_PWD", userpwd).commit();
			USER_DATA.edit().putString("USER_NICK", usernick).commit();
		}
		//网页载入提醒
		@JavascriptInterface
		public void showLoad(String tips){
			Message msg = new Message();
			msg.what = 1;
			msg.obj = tips;
			showWebLoadHandler.sendMessage(msg);
		}
		//关闭载入提醒
		@JavascriptInterface
		public void closeLoad(){
			Message msg = new Message();
			msg.what = 2;
			showWebLoadHandler.sendMessage(msg);
		}
		//展开分享
		@JavascriptInterface
		public void openShare(String title,String url){
			Message msg = new Message();
			msg.what = 1;
			// The share fields are set on the bridge thread before the message is sent, so the
			// share button reads the latest values.
			shareTitle = title;
			shareUrl = url;
			shareHandler.sendMessage(msg);
		}
		//关闭分享
		@JavascriptInterface
		public void closeShare(){
			Message msg = new Message();
			msg.what = 2;
			shareHandler.sendMessage(msg);
		}
		//取消回退
		@JavascriptInterface
		public void closeBack(){
			// A plain field written here and read on the main thread by the back key and back
			// button.
			gobacke = false;
		}
		//开启回退
		@JavascriptInterface
		public void openBack(){
			gobacke = true;
		}
	}
	/**
	 * Receives the outcome of the GET sent by getData: a success flag, the response text, any
	 * VolleyError and a flag string.
	 */
	@Override
	public void onAccessComplete(boolean isSuccess, String object,
			VolleyError error, String flag) {
	
		
	}
}
