/*
 * Opens item pages and the cart through the AlibcTrade SDK or in-app pages, posts tracking, login
 * and order records to the app server through MQuery, and walks the user through a chain of popups
 * that ends in an Umeng ShareAction. A caller gets an instance, sets the item fields with the
 * chained setters, then calls showDetail, showCart, login or one of the share-content requests.
 * Every server reply comes back through onAccessComplete, which dispatches on the request flag and
 * stores results in fields. Later click handlers read those fields. So a "sharecontent" or
 * "pinduoduoshare" reply must have filled the share fields before onClick can build the image and
 * text it shares.
 */
package com.talvonex.bc;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.network.Urls;
import com.talvonex.bc.ui.LoginPhoneUpgradeActivity;
import com.talvonex.bc.ui.LoginUpgradeActivity;
import com.talvonex.bc.utils.ActivityJump;
import com.talvonex.bc.utils.L;
import com.talvonex.bc.utils.Pid;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.Token;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements NetAccessListener so that every MQuery request started here reports back to
 * onAccessComplete. It also implements OnClickListener so that the share-platform buttons and the
 * passcode popup buttons are all handled by the one onClick below.
 */
public class RequestUtils implements NetAccess.NetAccessListener, OnClickListener {

    public static String return_price;

    private Activity activity;
    private MQuery mq;
    private String id;
    private String fnuoId;
    private String url;
    private String yhq_url;
    private String yhq_price;
    private String highcommission_url;
    private String intent_type;
    private String share_content_str1;//分享文案1
    private String share_content_str2;//分享文案2
    private String share_word = null;//分享内容
    private String share_word_two = null;//分享内容
    private String share_img = null;
	/**
	 * Filled only by a "pinduoduoshare" reply. onClick uses it as the image for share types "1"
	 * and "2" when the per-type setting is "0".
	 */
	private String goods_img =null;
    private String share_url = null;
	/**
	 * Filled only by a "hecheng" reply. onClick uses it for share type "0" when
	 * app_goods_fenxiang_type is "2".
	 */
	private String share_img_hc = null;
	/**
	 * Rebuilt at the top of every onClick. If no branch matches, it keeps the value from an
	 * earlier click, which may still be null.
	 */
	UMImage image = null;
	/**
	 * Shared by the login prompt and the share sheet, so it always refers to whichever of the two
	 * was built last.
	 */
	private PopupWindow popWindow;
    private Button btn_cancel;
	private PopupWindow popupWindow_kouling;
	public String qh_price;
	public String price;
	public String pop_type;
	private String no_quan;
	/**
	 * Holds "0", "1" or "2" and selects both the image source and the settings key in onClick. It
	 * must be set by a share request before any share button is clicked, because onClick calls
	 * equals on it.
	 */
	private String mShareType;
	/**
	 * Text form of the pay result's successful orders, or an empty string after a trade failure.
	 * SendOrderOne posts it as the oid.
	 */
	private String paySuccessOrders;
	public String shop_id;

    /**
     * Chosen once in the constructor and reused by openBaichuan and showCart.
     */
    private AlibcShowParams alibcShowParams;

    private Button ok;
    private ImageView close;
    private Button cancel;
    private TextView pop_title;

    UMShareAPI mShareAPI;
    private LinearLayout sina_ly;
    private LinearLayout qzone_ly;
    private LinearLayout wechat_friend;
    private LinearLayout wechat_circle;
	private TextView tv_kouling; //口令
	private TextView cancel_kouling;
	private TextView ok_kouling;


    /**
     * Reads the appopentaobao_onoff preference once. "0" selects H5 pages and "1" selects native
     * pages. Any other value, including the missing-key default "", leaves alibcShowParams null,
     * and the null is passed as is to AlibcTrade.show.
     */
    public RequestUtils(Activity context) {

        activity = context;
        mq = new MQuery(activity);
        if(SPUtils.getPrefString(activity,"appopentaobao_onoff","").equals("0")){
            // H5打开
            alibcShowParams =new AlibcShowParams(OpenType.H5, false);
        }else
        if(SPUtils.getPrefString(activity,"appopentaobao_onoff","").equals("1")){
            alibcShowParams =new AlibcShowParams(OpenType.Native, false);
        }
    }

    /**
     * Process-wide cache, so setter values and share state last between calls for as long as the
     * same Activity keeps asking.
     */
    private static RequestUtils requestUtils;

    /**
     * Reuses the cached instance only while the same Activity asks for it. A different Activity
     * gets a fresh instance and all earlier state is dropped. For example, A then B then A yields
     * three separate constructions, and A's second instance starts with no id or urls.
     */
    public static RequestUtils getInstance(Activity context) {
        if (requestUtils == null || requestUtils.activity != context) {

            requestUtils = new RequestUtils(context);

        }
        return requestUtils;
    }

    /**
     * Each setter stores one field and returns this for chaining. On the cached instance a value
     * stays until it is overwritten, so a caller that skips a setter inherits the previous item's
     * value.
     */
    public RequestUtils setId(String id) {
        this.id = id;
        return this;
    }

    public RequestUtils setFnuoId(String fnuoId) {
        this.fnuoId = fnuoId;
        return this;
    }

    public RequestUtils setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestUtils setYhqUrl(String yhq_url) {
        this.yhq_url = yhq_url;
        return this;
    }

    public RequestUtils setHighcommission_url(String url) {
        this.highcommission_url = url;
        return this;
    }

    public RequestUtils setYhqPrice(String yhqPrice) {
        this.yhq_price = yhqPrice;
        return this;
    }

    /**
     * A logged-out user first sees the login prompt, whose cancel button repeats the routing below
     * but skips addfoot. A logged-in user has the footprint recorded when id is set, and is then
     * routed by priority. A non-empty yhq_url goes to showUrl, but only when the switch is "0" or
     * "1"; otherwise nothing opens. Next comes a non-empty highcommission_url, and last
     * openBaichuan.
     */
    public void showDetail() {
        if (!Token.isLogin()) {
            showPop();
        } else {
            // The footprint request runs alongside the navigation; its reply is only passed
            // through NetResult.isSuccess.
            if (id!=null) {
            	addfoot(id);
            } 
            if (yhq_url != null && !yhq_url.equals("")) {
                if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                    showUrl();
                } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                    showUrl();
                }
            } else if (null != highcommission_url && !highcommission_url.equals("")) {
                showUrl();
            } else if (null != url) {
                openBaichuan();
            }else {
                openBaichuan();
            }

        }
    }

    /**
     * Starts a hidden WebView on the server redirect for fnuoId; it is not added to any layout
     * here. It then shows the item detail page through AlibcTrade with taoke parameters read from
     * Pid. The DemoTradeCallback result drives the order posts.
     */
    public void openBaichuan(){
        WebView mWebView = new WebView(activity);
        mWebView.setVisibility(View.GONE);
        mWebView.loadUrl("http://www.appserver.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);

        // 开启JavaScript支持
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 开启DOM
        mWebView.getSettings().setDomStorageEnabled(true);
        // 使用默认缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置WebViewClient类
        mWebView.setWebViewClient(new MyWebClient());

        // 自定义参数
        Map<String, String> exParams = new HashMap<>();
        // 构造Taok参数
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        // 指定pid
        alibcTaokeParams.pid = Pid.pid;
        // 指定sub_pid
        alibcTaokeParams.subPid = Pid.pid;
        // adzoneid comes from Pid like pid. The same pid value is reused above as subPid.
        alibcTaokeParams.adzoneid = Pid.adzoneid;
        // 指定appkey
        alibcTaokeParams.extraParams = new HashMap<String, String>();
        alibcTaokeParams.extraParams.put("taokeAppkey", Pid.taokeappkey);

        // 添加AlibcTaokeParams , AlibcShowParams到页面
        AlibcTrade.show(activity, new AlibcDetailPage(fnuoId), alibcShowParams,
                alibcTaokeParams, exParams, new DemoTradeCallback());
    }

    public void showCart() {
        // 打开我的购物车
        AlibcBasePage alibcBasePage = new AlibcMyCartsPage();
        // No taoke or extra parameters are sent for the cart page, but the same show params are
        // used, so the cart also depends on the switch being "0" or "1".
        AlibcTrade.show(activity, alibcBasePage, alibcShowParams, null, null, new DemoTradeCallback());
    }

    /**
     * Decision table. When highcommission_url is non-empty, "0" opens that url and "1" opens the
     * server redirect for fnuoId. Otherwise "0" opens url and "1" opens the same redirect. Any
     * other switch value opens nothing. yhq_url is not read here; it only decides whether
     * showDetail calls this method.
     */
    public void showUrl() {

        if (null != highcommission_url && !highcommission_url.equals("")) {
            if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                ActivityJump.toAliBaichuan(activity, highcommission_url);

            } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                ActivityJump.toAliBaichuan(activity, "http://www.appserver.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);


            }
        } else {
            if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                ActivityJump.toAliBaichuan(activity, url);

            } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                ActivityJump.toAliBaichuan(activity, "http://www.appserver.example/?act=gototaobao&ctrl=js&fnuo_id=" + fnuoId);

            }
        }
    }

    /**
     * Posts the current token with the goods id under the flag "addfoot" so the reply can be told
     * apart in onAccessComplete.
     */
    public void addfoot(String goodsid){
         HashMap<String,String>map = new HashMap<String,String>();
         map.put("token", Token.getToken(activity));
         map.put("goodsid", goodsid);
         mq.request().setParams3(map).setFlag("addfoot").byPost(Urls.add_foot, this);
    }

    /**
     * Builds the login prompt. "ok" opens LoginUpgradeActivity, "cancel" continues to the item
     * without logging in, and "close" only dismisses the prompt.
     */
    private void showPop() {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = view.findViewById(R.id.pop_title);
        ok = view.findViewById(R.id.ok);
        close = view.findViewById(R.id.close);
        cancel = view.findViewById(R.id.cancel);
        ok.setText("马上登录");
        cancel.setText("不登录前往");
        pop_title.setText("登录后才能获得返利，是否立即登录？");;

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first so the dimming is undone by the dismiss listener before the next
                // screen opens.
                popWindow.dismiss();
                if (yhq_url != null && !yhq_url.equals("")) {
                    if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("0")) {
                        showUrl();
                    } else if (SPUtils.getPrefString(activity, "appopentaobao_onoff", "").equals("1")) {
                        showUrl();
                    }
                } else if (null != highcommission_url && !highcommission_url.equals("")) {
                    showUrl();
                } else if (null != url) {
                    openBaichuan();
                    L.i("url==");
                }else {
                    openBaichuan();
                }


            }
        });

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                activity.startActivity(new Intent(activity, LoginUpgradeActivity.class));
            }
        });

        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setFocusable(true);
        // bgAlpha is a constant 0.7, so the FLAG_DIM_BEHIND branch is always the one taken. The
        // clear branch would run only if the value were changed to 1.
        float bgAlpha = 0.7f;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
        // Returning false lets every touch reach the popup's normal handling.
        popWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Every dismiss path, including button clicks, restores full window alpha here.
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The host layout must contain a view with id pop_like. findViewById returns null
        // otherwise, and the popup has no anchor.
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    }

    /**
     * Sends the new-style token plus the openId of the current AlibcLogin session under the flag
     * "buy". onAccessComplete has no "buy" branch, so the reply is not processed.
     */
    private void sendOrder(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        map.put("oid", AlibcLogin.getInstance().getSession().openId);
        mq.request().setFlag("buy").setParams3(map).byPost("https://www.appserver.example/?mod=appapi&act=tborder&ctrl=recordA", this);
    }


    /**
     * Same flag as sendOrder, but posts paySuccessOrders as oid to a second endpoint.
     * DemoTradeCallback always calls both methods back to back.
     */
    public void SendOrderOne(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Token.getNewToken());
        map.put("oid", paySuccessOrders);
        mq.request().setFlag("buy").setParams3(map).byPost("https://www.appserver.example/?mod=appapi&act=jsorder&ctrl=html", this);

    }

    //淘宝登录
    public void login(){
    	// On success the session's openId, nick and avatarUrl are forwarded to the server. A
    	// failed login is ignored with no message.
    	AlibcLogin alibcLogin = AlibcLogin.getInstance();
		alibcLogin.showLogin(new AlibcLoginCallback() {

			@Override
			public void onSuccess(int loginResult) {
				getTaobaoLogin(alibcLogin.getSession().openId, alibcLogin.getSession().nick,alibcLogin.getSession().avatarUrl);
			}

			@Override
			public void onFailure(int code, String msg) {
			}
		});
    }
    //淘宝登录接口请求
    private void getTaobaoLogin(String taobaoid, String nickname, String taobao_avatar_hd) {
    	// type is always "2" for this login. The reply is handled under the flag "taobao".
    	HashMap<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		map.put("taobaoid", taobaoid);
		map.put("user_nick_name_taobao", nickname);
		map.put("taobao_avatar_hd", taobao_avatar_hd);
		mq.request().setParams3(map).setFlag("taobao").byPost(Urls.three_login,this);
	}
    
    
    //获取合成图片
    public void getHeChengImage(String fnuo_id,String getGoodsType){
    	 // The reply stores the composite image in share_img_hc. That value is only used if the
    	 // reply arrives before the platform click in onClick.
    	 HashMap<String,String>map = new HashMap<String,String>();
    	 map.put("fnuo_id", fnuo_id);
    	 // getGoodsType is left out of the request entirely when null or empty, rather than sent
    	 // as "".
    	 if (!TextUtils.isEmpty(getGoodsType)) {
    		 map.put("getGoodsType", getGoodsType);
		}
    	 map.put("token", Token.getNewToken());
    	 mq.request().setParams3(map).setFlag("hecheng").byPost("https://www.appserver.example/?mod=appapi&act=appHhr&ctrl=ercode",this);

    }

     // 获取分享内容
    public void getShareContent(String fnuo_id, String type, Activity activity,String getGoodsType) {
        // The type is stored even when the permission check fails, so a later click still sees the
        // new type.
        this.mShareType = type;
        // The parameter activity shadows the field, but only here, in the toast and in the
        // permission request. The permission result goes to that Activity and nothing here
        // retries, so the caller has to call again after the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "没有权限将无法分享图片", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("fnuo_id", fnuo_id);
            map.put("type", type);
            if (!TextUtils.isEmpty(getGoodsType)) {
                map.put("getGoodsType", getGoodsType);
            }
            map.put("token", Token.getNewToken());
            mq.request().setParams3(map).setFlag("sharecontent").byPost("https://www.appserver.example/?mod=appapi&act=fenxiang", this);
        }
    }

    /**
     * type "1" selects the appJdGoodsDetail share endpoint and any other value selects the
     * appPddGoodsDetail one. A null type throws on equals. The reply is handled as
     * "pinduoduoshare" with a loading dialog shown.
     */
    public void getPinDuoDuoShareMessage(String fnuo_id, String type) {
        this.mShareType = type;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, "没有权限将无法分享图片", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10001);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("fnuo_id", fnuo_id);
            map.put("token", Token.getNewToken());
            mq.request().setParams3(map).setFlag("pinduoduoshare").showDialog(true).byPost(type.equals("1")?"https://www.appserver.example/?mod=appapi&act=appJdGoodsDetail&ctrl=share":"https://www.appserver.example/?mod=appapi&act=appPddGoodsDetail&ctrl=share", this);
        }
    }

     @Override
    public void onAccessComplete(boolean success, String object, VolleyError error,String flag) {
        try {
        	if(flag.equals("addfoot")){
        		if(NetResult.isSuccess(activity, success, object, error)){
        			
        		}
        	}
        	if (flag.equals("taobao")) {//淘宝登录接口请求
				if(NetResult.isSuccess(activity, success, object, error)){
					JSONObject json = JSONObject.parseObject(object);
					JSONObject j = json.getJSONObject("data");
					// "ok" sends the user to LoginPhoneUpgradeActivity with the returned token.
					// Any other msg stores the token, requests user info under the flag "get" (no
					// branch here handles it), and swaps the logged-in views through mq.
					if (json.getString("msg").equals("ok")) {
						Intent intent = new Intent(activity, LoginPhoneUpgradeActivity.class);
						intent.putExtra("token", j.getString("token"));
						activity.startActivity(intent);
					}else {
						// The token is written before it is read back on the next line, so the
						// info request uses the new token.
						SPUtils.setPrefString(activity, "token", j.getString("token"));
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("token", SPUtils.getPrefString(activity, "token",""));
						mq.request().setParams3(map).setFlag("get").byPost(Urls.info,this);
						mq.id(R.id.unlogin).visibility(View.GONE);
	                    mq.id(R.id.logined).visibility(View.VISIBLE);
				}
				}
			}
        	if (flag.equals("hecheng")) {
        		if(NetResult.isSuccess(activity, success, object, error)){
        			JSONObject json = JSONObject.parseObject(object);
        			JSONObject data = json.getJSONObject("data");
        			share_img_hc = data.getString("img");
        		}
			}

            if (flag.equals("sharecontent")) {//获取分享内容
            	if(NetResult.isSuccess(activity, success, object, error)){
            		JSONObject json = JSONObject.parseObject(object);
            		// Only a success value of "1" opens the share sheet; any other value ends
            		// silently.
            		if (json.getString("success").equals("1")) {
            			JSONObject data = json.getJSONObject("data");
            			share_content_str1 = data.getString("str1");
            			share_content_str2 = data.getString("str2");
            			share_word = data.getString("title1");
            			share_word_two = data.getString("title2");
            			share_img = data.getString("goods_img");
            			share_url = data.getString("url");
            			showPopInvite();
            		}
            	}
			}
            if (flag.equals("pinduoduoshare")) {
                if (NetResult.isSuccess(activity, success, object, error)) {
                    Logger.wtf(object);
                    // Unlike "sharecontent", this branch does not check a success field and reads
                    // share_img and goods_img separately.
                    JSONObject data = JSONObject.parseObject(object).getJSONObject("data");
                    share_content_str1 = data.getString("str1");
                    share_content_str2 = data.getString("str2");
                    share_word = data.getString("title1");
                    share_word_two = data.getString("title2");
                    share_img = data.getString("share_img");
                    goods_img = data.getString("goods_img");
                    share_url = data.getString("url");
                    showPopInvite();
                }
            }
        	if(flag.equals("addfoot")){
        		if(NetResult.isSuccess(activity, success, object, error)){
        			
        		}
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    private void showPopInvite() {
		// Shows a bottom sheet with both share texts. The copy button copies only str2. The three
		// platform views route to this class's onClick, which continues the flow.
		mShareAPI = UMShareAPI.get(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_good_details_invite, null);
        wechat_circle = view.findViewById(R.id.wechat_circle);
        wechat_friend = view.findViewById(R.id.wechat_friend);
        qzone_ly = view.findViewById(R.id.qzone);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        LinearLayout ll_copy = view.findViewById(R.id.ll_copy);
        TextView pop_shear_describe = view.findViewById(R.id.pop_shear_describe);
        TextView pop_shear_content = view.findViewById(R.id.pop_shear_content);

        pop_shear_describe.setText(share_content_str1);
        pop_shear_content.setText(share_content_str2);
        ll_copy.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(pop_shear_content.getText().toString());
                Toast.makeText(activity, "复制成功!", Toast.LENGTH_SHORT).show();
            }

        });
        wechat_circle.setOnClickListener(this);
        wechat_friend.setOnClickListener(this);
        qzone_ly.setOnClickListener(this);
        // Replaces popWindow, so a later dismiss call in onClick targets this share sheet.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setFocusable(true);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        btn_cancel.setOnClickListener(new OnClickListener() {
			

            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        popWindow.setTouchInterceptor(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        // Non-null background set before showing; the sheet slides in with
        // take_comment_bottom_anim.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setAnimationStyle(R.style.take_comment_bottom_anim);
        popWindow.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onClick(View v) {
        // The image is recomputed on every click, passcode buttons included, so the image in use
        // at "ok" reflects the settings at that moment.
        if (mShareType.equals("0")){
        	if (SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("0")) {
				if(share_img != null){
					image = new UMImage(activity, share_img);
					}	
			}else if(SPUtils.getPrefString(activity, "app_goods_fenxiang_type", "").equals("2")){
				if(share_img_hc != null){
					image = new UMImage(activity, share_img_hc);
					}
			}
        }else if (mShareType.equals("1")){
            if (SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("0")) {
                // The null check is on share_img while goods_img is the value used. The same
                // pattern repeats for type "2".
                if(share_img != null){
                    image = new UMImage(activity, goods_img);
                }
            }else if(SPUtils.getPrefString(activity, "app_jdgoods_fenxiang_type", "").equals("2")){

                if (null!=share_img){
                    image = new UMImage(activity, share_img);
                }
            }
        }else if (mShareType.equals("2")){
            if (SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("0")) {
                if(null != share_img){
                    image = new UMImage(activity, goods_img);
                }
            }else if(SPUtils.getPrefString(activity, "app_pddgoods_fenxiang_type", "").equals("2")){

                if (null!=share_img){
                    image = new UMImage(activity, share_img);
                }
            }
        }
        switch (v.getId()) {
        case R.id.wechat_circle:
    		 // The share sheet is closed before the passcode popup opens, and intent_type
    		 // remembers which platform was chosen for the "ok" step.
    		 popWindow.dismiss();
    		 intent_type = "WEIXIN_CIRCLE";
    		 showPopCopyKouLing();
            break;
        case R.id.wechat_friend:
            popWindow.dismiss();
            intent_type = "WEIXIN";
            showPopCopyKouLing();
            break;
        case R.id.qzone:
            popWindow.dismiss();
            intent_type = "QQ";
            showPopCopyKouLing();
            break;
            // Cancelling the passcode popup ends the flow without copying or sharing.
            case R.id.cancel_kouling:
                popupWindow_kouling.dismiss();
                break;
        case R.id.ok_kouling:
        	popupWindow_kouling.dismiss();
        	// The passcode text is copied before sharing, so it is already on the clipboard when
        	// the share screen opens.
        	ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);  
        	cm.setText(tv_kouling.getText().toString());  
            if (mShareType.equals("0")){
                Logger.wtf("invoke");
                if(intent_type.equals("WEIXIN_CIRCLE")){ // 朋友圈
                    // Setting "0" shares share_word_two and setting "2" shares share_word. Any
                    // other value copies the passcode but shares nothing.
                    if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")){
                    	new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withMedia(image).withText(share_word).share();
                    }
                }else if(intent_type.equals("WEIXIN")){
                    if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")){
                    	new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withMedia(image).withText(share_word).share();
                    }
                    
                }else if (intent_type.equals("QQ")){
                    if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_goods_fenxiang_type","").equals("2")){
                    	new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withMedia(image).withText(share_word).share();
                    }
                }
            }
            // mShareType holds a single value, so only one of the three type blocks runs.
            if (mShareType.equals("1")) {
                Logger.wtf("invoke");
                Logger.wtf(intent_type);
                Logger.wtf(SPUtils.getPrefString(activity,"app_jdgoods_fenxiang_type",""));
                if(intent_type.equals("WEIXIN_CIRCLE")){ // 朋友圈
                    if (SPUtils.getPrefString(activity,"app_jdgoods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_jdgoods_fenxiang_type","").equals("2")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image).withText(share_word).share();
                    }
                }else if(intent_type.equals("WEIXIN")){
                    if (SPUtils.getPrefString(activity,"app_jdgoods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_jdgoods_fenxiang_type","").equals("2")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image).withText(share_word).share();
                    }

                }else if (intent_type.equals("QQ")){
                    if (SPUtils.getPrefString(activity,"app_jdgoods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_jdgoods_fenxiang_type","").equals("2")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image).withText(share_word).share();
                    }
                }
            }

            if (mShareType.equals("2")) {
                Logger.wtf("invoke");
                if(intent_type.equals("WEIXIN_CIRCLE")){ // 朋友圈
                    if (SPUtils.getPrefString(activity,"app_pddgoods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_pddgoods_fenxiang_type","").equals("2")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                                .withMedia(image).withText(share_word).share();
                    }
                }else if(intent_type.equals("WEIXIN")){
                    if (SPUtils.getPrefString(activity,"app_pddgoods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_pddgoods_fenxiang_type","").equals("2")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                                .withMedia(image).withText(share_word).share();
                    }

                }else if (intent_type.equals("QQ")){
                    if (SPUtils.getPrefString(activity,"app_pddgoods_fenxiang_type","").equals("0")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image).withText(share_word_two).share();
                    }else if (SPUtils.getPrefString(activity,"app_pddgoods_fenxiang_type","").equals("2")){
                        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withMedia(image).withText(share_word).share();
                    }
                }
            }
			break;
		default:
			break;
		}
    }
    /**
     * Shows the loading dialog when a share starts and closes it on result, error or cancel, so
     * every outcome clears it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
			showLoadingProgress();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        	L.v("platform" + platform);
        	dismissLoadingProgress();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        	L.i(platform + " 分享失败啦");
        	dismissLoadingProgress();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        	dismissLoadingProgress();
            L.i(platform + " 分享取消了");
        }
    };
    
	/**
	 * Each showLoadingProgress call creates a new dialog and overwrites this reference. Only the
	 * latest dialog can be dismissed through it.
	 */
	private Dialog mProgressDialog;
	/** 显示进度条 **/
    private void showLoadingProgress() {
        // A failure to build or show the dialog is only printed, and the share continues without
        // it.
        try {
            mProgressDialog = new Dialog(activity, R.style.LoadingProgressBar);
            View view = LayoutInflater.from(activity).inflate(R.layout.loading, null);
            mProgressDialog.setContentView(view);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭进度条
     */
    public void dismissLoadingProgress() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
            	mProgressDialog.dismiss();
            }
        }
    }
    
    /**
     * Shows share_content_str2 as the passcode text, centered and dimmed. Both buttons go through
     * onClick, which needs intent_type already set by a platform click.
     */
    private void showPopCopyKouLing() {
    	View view = LayoutInflater.from(activity).inflate(R.layout.pop_copy_kouling, null);
    	tv_kouling = view.findViewById(R.id.tv_kouling);
    	cancel_kouling = view.findViewById(R.id.cancel_kouling);
    	ok_kouling = view.findViewById(R.id.ok_kouling);
    	tv_kouling.setText(share_content_str2);
    	cancel_kouling.setOnClickListener(this);
    	ok_kouling.setOnClickListener(this);
    	popupWindow_kouling = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    	popupWindow_kouling.setFocusable(true);
    	        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    	        lp.alpha = 0.7f;
    	        activity.getWindow().setAttributes(lp);
    	        popupWindow_kouling.setTouchInterceptor(new OnTouchListener() {
    	            public boolean onTouch(View v, MotionEvent event) {
    	                return false;
    	            }
    	        });
    	        popupWindow_kouling.setOnDismissListener(new PopupWindow.OnDismissListener() {
    	            @Override
    	            public void onDismiss() {
    	                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    	                lp.alpha = 1f;
    	                activity.getWindow().setAttributes(lp);
    	            }
    	        });
    	        popupWindow_kouling.setBackgroundDrawable(new BitmapDrawable());
    	        popupWindow_kouling.showAtLocation((View) activity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
    	
	}



    /**
     * A pay result stores the successful orders and posts both order records; a cart result does
     * nothing. Any other result type is ignored.
     */
    class DemoTradeCallback implements AlibcTradeCallback {

        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {
            // 电商SDK内部交易成功回调,其他异常逻辑外部处理
            if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {
                // 交易成功，加入购物车
            } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
                L.i(""+tradeResult.payResult.paySuccessOrders+tradeResult.payResult.payFailedOrders);
                // String.valueOf yields the text form of whatever the SDK reports, and
                // SendOrderOne sends that text unchanged.
                paySuccessOrders = String.valueOf(tradeResult.payResult.paySuccessOrders);
                sendOrder();
                SendOrderOne();
            }
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            // 交易失败回调
            L.i("电商SDK出错,错误码="+errCode+" / 错误消息="+ errMsg);
            // A failure still posts both records, with an empty oid in SendOrderOne.
            paySuccessOrders = "";
            sendOrder();
            SendOrderOne();
        }
    }

    /**
     * tel: links go to a system ACTION_VIEW intent, http and https load inside the WebView, and
     * every other scheme is swallowed by returning true.
     */
    class MyWebClient extends WebViewClient {

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed load is replaced by an empty HTML page.
            view.loadData("", "text/html", "UTF-8");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }

}
