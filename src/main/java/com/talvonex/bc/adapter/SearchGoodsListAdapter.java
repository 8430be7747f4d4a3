/*
 * Binds search-result goods rows, showing image, price, commission, sales, a shop badge and a like
 * checkbox, and drives the flows that start from a row. A tap on the share button checks the login
 * token and the binding dialog, then either loads a share page whose JavaScript callback, or an
 * 8-second timer fallback, triggers ShareGoodsUtils, or asks ShareGoodsUtils for the image at
 * once. A tap on the row picks a path by shop_id, opening a web page, handing a redirect to
 * KeplerApiManager, or running a chain of requests ("setting", then "buy", then "tracking") that
 * all return through onAccessComplete before jump2Tb opens the goods. The fields fnuo_id,
 * fnuo_url, mSearchList, mCouponUrl and mOpenType carry the state of the most recent tap between
 * these asynchronous steps, so each step reads what the one before it wrote.
 */
package com.talvonex.bc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.bc.R;
import com.talvonex.bc.RequestUtils;
import com.talvonex.bc.enty.SearchList;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.network.Urls;
import com.talvonex.bc.ui.LoginPhoneUpgradeActivity;
import com.talvonex.bc.utils.ActivityJump;
import com.talvonex.bc.utils.AppUtil;
import com.talvonex.bc.utils.BindOauthDialogUtil;
import com.talvonex.bc.utils.L;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.ShareGoodsUtils;
import com.talvonex.bc.utils.Sign;
import com.talvonex.bc.utils.T;
import com.talvonex.bc.utils.Token;
import com.talvonex.bc.utils.URLUtils;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the NetAccessListener for every request it sends, so all responses come back
 * to onAccessComplete and are told apart only by their flag string.
 */
public class SearchGoodsListAdapter extends BaseQuickAdapter<SearchList, BaseViewHolder> implements NetAccess.NetAccessListener {

    private Activity mActivity;
    private List<SearchList> mList;
    /**
     * Recreated on each convert call, so requests go through the MQuery built for the most
     * recently bound row.
     */
    MQuery mq;
    private PopupWindow popWindow;
    private Button cancel, ok;
    private ImageView close;
    private TextView pop_title;
    private ShareGoodsUtils shareGoodsUtils;
    /**
     * The id, URL and goods type of the last tapped row; the timer, the JavaScript callback and
     * the network callbacks read these later, so a new tap before a flow finishes replaces them.
     */
    private String fnuo_id;
    /**
     * Share type worked out in the share handler: "2" when pdd is "1", otherwise "1" when jd is
     * "1", otherwise "0".
     */
    private String type;
    private String fnuo_url;
    private String jd;
    private String pdd;
    private String getGoodsType;
    private BindOauthDialogUtil mBindOauthDialogUtil;
    private String mCouponUrl;
    /**
     * Points to the WebView of whichever row was bound last, because convert reassigns it each
     * time.
     */
    private WebView mWebView;
    private Dialog mProgressDialog;
    private Timer mTimer;
    /**
     * Stays true until the page's JavaScript callback runs; the 8-second timer task acts only
     * while it is still true, so the share is triggered by one path or the other.
     */
    private boolean mIsWaiting = true;
    /**
     * Keeps its last value when a response leaves is_dq_yhqurl empty, so mOpenType then follows
     * the last non-empty response.
     */
    private boolean isCouponUrlOpen = false;
    /**
     * Chooses the branch in jump2Tb: "fnuo_url" opens mCouponUrl through AlibcTrade, and "native"
     * builds a RequestUtils detail request.
     */
    private String mOpenType = "fnuo_url";
    private WebView mWvJd;
    /**
     * Set once the first matching redirect has been passed on, so later redirects in the same load
     * do not open the app again.
     */
    private boolean isJump2Jd = false;
    private KelperTask mKelperTask;
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * Receives status reports from KeplerApiManager; any status other than 1 drops the held task,
     * and the change is posted through mHandler so the field is written on the handler's thread.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(int status, String dec) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (status != 1) {
                        mKelperTask = null;
                    }
                }
            });
        }
    };
    /**
     * The row last tapped; jump2Tb reads its ids and URLs after the "tracking" response arrives.
     */
    private SearchList mSearchList;
    /**
     * Only used for post(); handleMessage just passes to the default.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Like state keyed by adapter position; the click handler reads and flips it, and convert
     * rebuilds it from each item's is_mylike.
     */
    private Map<Integer, Boolean> isCheckMap = new HashMap<>();

    /**
     * Puts the same value at every index from 0 to mList.size() - 1; positions past that are never
     * filled by this method.
     */
    public void configCheckMap(boolean isCheck) {
        for (int i = 0; i < mList.size(); i++) {
            isCheckMap.put(i, isCheck);
        }
    }

    /**
     * Starts with every loaded position unchecked, so the map has an entry for each row before the
     * first bind.
     */
    public SearchGoodsListAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<SearchList> data) {
        super(layoutResId, data);
        mActivity = activity;
        mList = data;
        configCheckMap(false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void convert(final BaseViewHolder helper, final SearchList item) {
        // Each bind replaces mq, mWebView and mWvJd with this row's objects, and the click
        // handlers then use whatever was bound last.
        mq = new MQuery(mActivity);
        mWebView = helper.getView(R.id.webView);
        mWvJd = helper.getView(R.id.wv_jd);
        // JavaScript on and caching off for the view that follows redirects, with clearCache so
        // each tap fetches the redirect chain fresh.
        mWvJd.getSettings().setJavaScriptEnabled(true);
        mWvJd.getSettings().setAppCacheEnabled(false);
        mWvJd.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvJd.getSettings().setBlockNetworkImage(false);
        mWvJd.getSettings().setBlockNetworkLoads(false);
        mWvJd.clearCache(true);

        Glide.with(mActivity).load(item.getGoods_img()).placeholder(R.drawable.bg_loading_image).dontAnimate().into((ImageView) helper.getView(R.id.img));
        helper.setText(R.id.return_price, item.getFcommission())
                .setText(R.id.count, "月销" + item.getGoods_sales())
                .setText(R.id.tv_share_earn, item.getFxz());
        // The number of full-width spaces in front of the title grows with the length of the badge
        // label (two, three or four), so the title text begins after the badge.
        if (item.getShop_id().equals("1")) {
            helper.getView(R.id.tmall).setVisibility(View.VISIBLE);
            helper.setText(R.id.tmall, "淘宝");
            helper.setText(R.id.title, "　　" + item.getGoods_title());
        } else if (item.getShop_id().equals("2")) {
            helper.getView(R.id.tmall).setVisibility(View.VISIBLE);
            helper.setText(R.id.tmall, "天猫");
            helper.setText(R.id.title, "　　" + item.getGoods_title());
        } else if (item.getShop_id().equals("3")) {
            helper.getView(R.id.tmall).setVisibility(View.VISIBLE);
            // For shop_id "3", isJdSale "1" picks the longer badge label and the four-space
            // indent.
            if (item.getIsJdSale().equals("1")) {
                helper.setText(R.id.tmall, "京东自营");
                helper.setText(R.id.title, "　　　　" + item.getGoods_title());
            } else {
                helper.setText(R.id.tmall, "京东");
                helper.setText(R.id.title, "　　" + item.getGoods_title());
            }

        } else if (item.getShop_id().equals("5")) {
            helper.getView(R.id.tmall).setVisibility(View.VISIBLE);
            helper.setText(R.id.tmall, "拼多多");
            helper.setText(R.id.title, "　　　" + item.getGoods_title());
        }


        helper.getView(R.id.tv_share_earn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means no login, so the user is sent to the login screen and no
                // share flow starts.
                if (Token.getNewToken().equals("")) {
                    ActivityJump.toLogin(mActivity);
                } else {
                    if (mBindOauthDialogUtil == null) {
                        mBindOauthDialogUtil = new BindOauthDialogUtil(mActivity);
                    }
                    // The listener is replaced on every tap, so the dialog helper always reports
                    // back to the row tapped last.
                    mBindOauthDialogUtil.setGetSettingInfoListener(new BindOauthDialogUtil.GetSettingInfoListener() {
                        @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
                        @Override
                        public void getSettingInfoCompleted(boolean showDialog) {
                            // When showDialog is true the binding dialog takes over, and only the
                            // loading dialog is closed.
                            if (!showDialog) {
                                mIsWaiting = true;
                                // Sharing needs the "all_fx_onoff" preference set to "1";
                                // otherwise the user is sent to the VIP upgrade screen with a
                                // message.
                                if (SPUtils.getPrefString(mActivity, "all_fx_onoff", "").equals("1")) {


                                    fnuo_id = item.getFnuo_id();
                                    fnuo_url = item.getFnuo_url();
                                    getGoodsType = item.getGetGoodsType();
                                    // Example: pdd "0" and jd "1" give type "1", which skips the
                                    // web page and goes straight to getPinDuoDuoImage with type
                                    // "1".
                                    type = item.getPdd().equals("1") ? "2" : item.getJd().equals("1") ? "1" : "0";
                                    Logger.wtf("type = " + type + "," + "getGoodsType = " + item.getGetGoodsType() + "," + "fnuo_id = " + item.getFnuo_id());
                                    if (type.equals("0")) {
                                        mWebView.getSettings().setJavaScriptEnabled(true);
                                        mWebView.getSettings().setDomStorageEnabled(true);
                                        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                                        // 添加js交互接口类，并起别名 AndroidWebView
                                        mWebView.addJavascriptInterface(new androidJs(), "AndroidWebView");
                                        mWebView.loadUrl("http://www.goods-app.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id);

                                        // 开启waiting dialog
                                        showLoadingDialog();

                                        // A single Timer is kept and reused, so each tap adds
                                        // another task to it.
                                        if (mTimer == null) {
                                            mTimer = new Timer();
                                        }

                                        // Fallback: if no JavaScript callback has cleared
                                        // mIsWaiting within 8000 ms, the share goes ahead anyway
                                        // and the loading dialog closes.
                                        mTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                if (mIsWaiting) {
                                                    if (shareGoodsUtils == null)
                                                        shareGoodsUtils = new ShareGoodsUtils(mActivity);
                                                    shareGoodsUtils.getTaobao(fnuo_id, getGoodsType);
                                                    dismissDialog();
                                                }
                                            }
                                        }, 8000);

                                        L.v("hideloadurl=", mWebView.getUrl() + "");
                                        // 启动淘宝二方库
                                        AlibcTrade.show(mActivity, mWebView, null, null,
                                                new AlibcPage("http://www.goods-app.example/?mod=appapi&act=goods_fenxiang&ctrl=tdj&fnuo_id=" + fnuo_id),
                                                new AlibcShowParams(OpenType.H5, false), null, null, new AlibcTradeCallback() {
                                                    @Override
                                                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                                                        //处理交易成功回调
                                                        //交易成功
                                                        if (tradeResult.resultType.equals(AlibcResultType.TYPECART)) {//加入购物车
                                                        } else if (tradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {//支付宝余额支付订单
                                                            //交易成功
                                                            L.i(tradeResult.payResult.paySuccessOrders + "" + tradeResult.payResult.payFailedOrders);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int code, String msg) {
                                                        //处理交易失败回调
                                                        //交易失败
                                                        L.i("电商SDK出错,错误码=" + code + " / 错误消息=" + msg);
                                                    }
                                                });

                                    } else {
                                        if (shareGoodsUtils == null)
                                            shareGoodsUtils = new ShareGoodsUtils(mActivity);
                                        // Non-zero types do not need the web page; ShareGoodsUtils
                                        // is given the raw id and the type string.
                                        shareGoodsUtils.getPinDuoDuoImage(item.getFnuo_id(), type);
                                    }

                                } else {
                                    ActivityJump.toUpdateVip(mActivity);
                                    T.showMessage(mActivity, "请升级更高等级享受分享赚");
                                }
                            } else {
                                dismissDialog();
                            }


                        }
                    });
                    mBindOauthDialogUtil.showBindOauthDialog();

                }

            }
        });

        try {
            // yhq "1" means the goods carry a coupon: the price gets the coupon prefix and the
            // coupon strip is shown. A null or any other yhq shows the plain price and hides the
            // strip.
            if (item.getYhq() != null) {
                if (item.getYhq().equals("1")) {
                    helper.setText(R.id.price, "券后价" + "¥" + item.getGoods_price());
                    helper.getView(R.id.ll_lq).setVisibility(View.VISIBLE);

                } else {
                    helper.setText(R.id.price, "¥" + item.getGoods_price());
                    helper.getView(R.id.ll_lq).setVisibility(View.GONE);
                }
            } else {
                helper.setText(R.id.price, "¥" + item.getGoods_price());
                helper.getView(R.id.ll_lq).setVisibility(View.GONE);

            }
            // The coupon amount text is set even when the strip is hidden, so the view is current
            // if a later bind shows it.
            helper.setText(R.id.lq_fan_price, "领券|" + item.getYhq_price() + "元");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // With a token, the stored like state for this position is taken from the item;
            // without one, the map keeps what configCheckMap or an earlier click put there.
            if (!Token.getToken(mActivity).equals("")) {
                if (item.getIs_mylike().equals("1")) {
                    isCheckMap.put(helper.getAdapterPosition(), true);
                } else {
                    isCheckMap.put(helper.getAdapterPosition(), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        CheckBox is_like = helper.getView(R.id.is_like);
        // An empty is_mylike leaves the checkbox as the recycled view had it until the map value
        // below is applied.
        if (!TextUtils.isEmpty(item.getIs_mylike())) {
            if (item.getIs_mylike().equals("1")) {
                is_like.setChecked(true);
            } else {
                is_like.setChecked(false);
            }
        }
        // get returns null for a position that was never put, and unboxing it throws; the catch
        // absorbs this and the checkbox keeps the state set above.
        try {
            is_like.setChecked(isCheckMap.get(helper.getAdapterPosition()));
        } catch (Exception e) {
            e.printStackTrace();

        }
        // jindu holds the progress value as a string and is parsed to an int for the bar.
        if (!TextUtils.isEmpty(item.getJindu())) {
            ProgressBar progressBar = helper.getView(R.id.progress);
            progressBar.setProgress(Integer.valueOf(item.getJindu()));
        }

        helper.getView(R.id.ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's data goes into shared fields before any asynchronous step,
                // because the later callbacks read the fields and not the item.
                fnuo_id = item.getFnuo_id();
                fnuo_url = item.getFnuo_url();
                mSearchList = item;
                // Writes the id under a key equal to the id.
                SPUtils.setPrefString(mActivity, fnuo_id, item.getFnuo_id());
                // Shop ids "1" and "2" start the request chain: "setting" response, binding
                // dialog, "buy" response, login, "tracking" response, then jump2Tb.
                if (item.getShop_id().equals("1") || item.getShop_id().equals("2")) {
                    showLoadingDialog();
                    fetchBaseSettingInfo();
                } else if (item.getShop_id().equals("3")) {
                    // Shop id "3" follows the redirect into the app only when "jd_open_app" is
                    // "1"; otherwise, and always for "5", the goods URL opens in the in-app web
                    // activity.
                    if (SPUtils.getPrefString(mActivity, "jd_open_app", "0").equals("1")) {
                        toJingDong();
                    } else {
                        ActivityJump.toWebActivity(mActivity, item.getFnuo_url());
                    }
                } else if (item.getShop_id().equals("5")) {
                    ActivityJump.toWebActivity(mActivity, item.getFnuo_url());
                }
            }
        });
        is_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a token the like is not sent; the login prompt is shown and
                // notifyDataSetChanged redraws the row so the checkbox the tap just toggled goes
                // back to the map state.
                if (Token.getToken(mActivity).equals("")) {
                    showPop();
                    notifyDataSetChanged();

                } else {
                    // Flips the map entry, tells the server, and writes is_mylike on the item so
                    // the next bind with a token keeps the new state. A null fnuo_id changes only
                    // the local state.
                    if (isCheckMap.get(helper.getAdapterPosition())) {
                        isCheckMap.put(helper.getAdapterPosition(), false);
                        L.i("取消选中");
                        if (item.getFnuo_id() != null) {
                            deleteLike(item.getFnuo_id());
                        }
                        item.setIs_mylike("0");
                    } else {
                        isCheckMap.put(helper.getAdapterPosition(), true);
                        L.i("选中");
                        if (item.getFnuo_id() != null) {
                            addLike(item.getFnuo_id());
                        }
                        item.setIs_mylike("1");
                    }
                }
            }
        });
    }

    /**
     * Builds the loading dialog once and reuses it; dismissDialog closes it only when it is
     * showing.
     */
    private void showLoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(mActivity, R.style.LoadingProgressBar);
            mProgressDialog.setContentView(R.layout.loading);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * A new popup is inflated on each call and replaces the references held in popWindow and its
     * button fields.
     */
    private void showPop() {
        View popupView = LayoutInflater.from(mActivity).inflate(R.layout.pop_clear, null);
        popWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop_title = popupView.findViewById(R.id.pop_title);
        ok = popupView.findViewById(R.id.ok);
        close = popupView.findViewById(R.id.close);
        cancel = popupView.findViewById(R.id.cancel);


        pop_title.setText("添加到我的喜欢需要登录，是否立即登录？");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                // Both buttons close the popup and clear every like flag, so no row stays checked
                // after the prompt.
                configCheckMap(false);
                notifyDataSetChanged();

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
                configCheckMap(false);
                notifyDataSetChanged();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setFocusable(true);
        // Dims the whole activity window to 0.7 alpha while the popup is up; the dismiss listener
        // sets it back to 1.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        mActivity.getWindow().setAttributes(lp);

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
                configCheckMap(false);
                notifyDataSetChanged();

            }
        });
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // The activity layout must contain a view with id pop_like, which is used as the anchor
        // for centring the popup.
        popWindow.showAtLocation((View) mActivity.findViewById(R.id.pop_like),
                Gravity.CENTER, 0, 0);

    }

    /**
     * Object exposed to page JavaScript; its method runs on a WebView background thread, not the
     * UI thread.
     */
    public class androidJs {

        // 定义JS需要调用的方法
// 被JS调用的方法必须加入@JavascriptInterface注解
        @JavascriptInterface
        public void OnClickMethod(String status, String fnuo_id) {
            Logger.wtf(status);
            // Any status stops the timer fallback, but only "share_tdj_success" triggers the
            // share; the fnuo_id argument is not used, and the adapter's own field is passed
            // instead.
            mIsWaiting = false;
            if (status.equals("share_tdj_success")) {

                if (shareGoodsUtils == null)
                    shareGoodsUtils = new ShareGoodsUtils(mActivity);
                shareGoodsUtils.getTaobao(SearchGoodsListAdapter.this.fnuo_id, getGoodsType);
                dismissDialog();
            }
        }
    }

    /**
     * Sends a removal with flag "delete" and no progress dialog; onAccessComplete has no branch
     * for this flag, so only its failure path runs for it.
     */
    private void deleteLike(String goodsid) {
        final String tag = "delete";
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Token.getToken(mActivity));
        params.put("goodsid", goodsid);
        // The signature covers the token and goods id, each written as its key name joined to its
        // value, in that order.
        String sign = Sign.getSign("token" + Token.getToken(mActivity), "goodsid" + goodsid);
        params.put("sign", sign);
        mq.request()
                .setParams(params)
                .setFlag(tag)
                .showDialog(false)
                .byPost(Urls.delete_like, this);
    }

    /**
     * Same request shape as deleteLike but flag "like" and the default dialog setting; the
     * response only logs its msg.
     */
    private void addLike(String goodsid) {
        final String tag = "like";
        HashMap<String, String> params = new HashMap<>();
        params.put("token", Token.getToken(mActivity));
        params.put("goodsid", goodsid);
        String sign = Sign.getSign("token" + Token.getToken(mActivity), "goodsid" + goodsid);
        params.put("sign", sign);
        mq.request()
                .setParams(params)
                .setFlag(tag)
                .byPost(Urls.add_like, this);
    }


    @Override
    public void onAccessComplete(boolean bSuccess, String result, VolleyError error, String flag) {
        try {
            // A failed result closes the loading dialog and skips every flag branch; any exception
            // thrown inside, such as a missing data object, is caught and printed.
            if (NetResult.isSuccess(mActivity, bSuccess, result, error)) {
                JSONObject object = JSONObject.parseObject(result);
                if ("send".equals(flag) && NetResult.isSuccess(mActivity, bSuccess, result, error)) {
                    L.i(object.getString("msg"));
                }
                if ("like".equals(flag) && NetResult.isSuccess(mActivity, bSuccess, result, error)) {
                    L.i(object.getString("msg"));
                }

                if ("addfoot".equals(flag) && NetResult.isSuccess(mActivity, bSuccess, result, error)) {
                    L.i(object.getString("msg"));
                }

                if ("taobao".equals(flag) && NetResult.isSuccess(mActivity, bSuccess, result, error)) {
                    JSONObject data = object.getJSONObject("data");
                    // A null phone in the response sends the user to the phone upgrade screen with
                    // the returned token; otherwise that token is saved under "token".
                    if (data.getString("phone") == null) {
                        Intent intent = new Intent(mActivity, LoginPhoneUpgradeActivity.class);
                        intent.putExtra("token", data.getString("token"));
                        mActivity.startActivity(intent);
                    } else {
                        SPUtils.setPrefString(mActivity, "token", data.getString("token"));
                    }
                }

                // Reads the coupon URL and the open-type switch; this is the flag used by
                // fetchDetailInfo.
                if (flag.equals("detail")) {
                    Logger.wtf(result);
                    JSONObject data = object.getJSONObject("data");
                    mCouponUrl = data.getString("yhq_url");
                    if (!TextUtils.isEmpty(data.getString("is_dq_yhqurl"))) {
                        isCouponUrlOpen = data.getString("is_dq_yhqurl").equals("1");
                    }

                    if (isCouponUrlOpen) {
                        mOpenType = "fnuo_url";
                    } else {
                        mOpenType = "native";
                    }
                }

                // Saves the three Alibc taoke values that jump2Tb later reads back, then shows the
                // binding dialog, whose result decides whether the "buy" request is sent.
                if (flag.equals("setting")) {
                    Logger.wtf(result);
                    JSONObject data = object.getJSONObject("data");
                    SPUtils.setPrefString(mActivity, "pid", data.getString("Android_TaoKePid"));
                    SPUtils.setPrefString(mActivity, "APP_adzoneId", data.getString("Android_APP_adzoneId"));
                    SPUtils.setPrefString(mActivity, "APP_alliance_appkey", data.getString("Android_APP_alliance_appkey"));

                    if (mBindOauthDialogUtil == null) {
                        mBindOauthDialogUtil = new BindOauthDialogUtil(mActivity);
                    }

                    mBindOauthDialogUtil.setGetSettingInfoListener(new BindOauthDialogUtil.GetSettingInfoListener() {
                        @Override
                        public void getSettingInfoCompleted(boolean showDialog) {
                            if (!showDialog) {
                                go2Tb(fnuo_id);
                            } else {
                                dismissDialog();
                            }


                        }
                    });
                    mBindOauthDialogUtil.showBindOauthDialog();


                }

                // Stores the coupon URL and open type, then requires an Alibc login; only a
                // successful login posts the session openId and access token, and that response
                // ("tracking") moves on to jump2Tb.
                if (flag.equals("buy")) {
                    Logger.wtf(result);
                    JSONObject data = object.getJSONObject("data");
                    mCouponUrl = data.getString("yhq_url");
                    if (!TextUtils.isEmpty(data.getString("is_dq_yhqurl"))) {
                        isCouponUrlOpen = data.getString("is_dq_yhqurl").equals("1");
                    }

                    if (isCouponUrlOpen) {
                        mOpenType = "fnuo_url";
                    } else {
                        mOpenType = "native";
                    }

                    final AlibcLogin alibcLogin = AlibcLogin.getInstance();
                    alibcLogin.showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int i) {
                            Map<String, String> params = new HashMap<>();
                            params.put("BC_OpenId", alibcLogin.getSession().openId);
                            params.put("BC_AccessToken", alibcLogin.getSession().topAccessToken);
                            mq.request()
                                    .setParams3(params)
                                    .setFlag("tracking")
                                    .byPost("https://www.goods-app.example/?mod=timer&act=bc_order&ctrl=set_open_id", SearchGoodsListAdapter.this);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            T.showMessage(mActivity, "只有授权登陆订单才能跟踪到用户");
                            dismissDialog();
                        }
                    });

                }

                if (flag.equals("tracking")) {
                    jump2Tb();
                }
            } else {
                dismissDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First request of the row-tap chain; it sends no parameters and its response is handled under
     * "setting".
     */
    private void fetchBaseSettingInfo() {
        final String tag = "setting";
        HashMap<String, String> params = new HashMap<>();
        mq.request().setParams3(params).setFlag(tag).byPost("http://www.goods-app.example/?mod=appapi&act=appset&ctrl=getset", this);

    }

    /**
     * Sends the same detail request as go2Tb but with flag "detail", which only updates the coupon
     * fields and opens nothing.
     */
    private void fetchDetailInfo(String fnuo_id) {
        final String tag = "detail";
        HashMap<String, String> params = new HashMap<>();
        params.put("fnuo_id", fnuo_id);
        mq.request().setParams3(params).setFlag(tag).byPost("http://www.goods-app.example/?mod=appapi&act=newgoods_detail&ctrl=index", this);
    }

    /**
     * Flag "buy" makes onAccessComplete go on to the Alibc login step after it reads the detail.
     */
    private void go2Tb(String fnuo_id) {
        final String tag = "buy";
        HashMap<String, String> params = new HashMap<>();
        params.put("fnuo_id", fnuo_id);
        mq.request().setParams3(params).setFlag(tag).byPost("http://www.goods-app.example/?mod=appapi&act=newgoods_detail&ctrl=index", this);
    }


    private void jump2Tb() {
        Logger.wtf(mOpenType);

        switch (mOpenType) {
            // Opens mCouponUrl in native mode with the pid, adzone id and app key saved from the
            // "setting" response; empty strings are used when those were never saved.
            case "fnuo_url": {
                Map<String, String> exParams = new HashMap<>();

                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
                alibcTaokeParams.pid = SPUtils.getPrefString(mActivity, "pid", "");
                alibcTaokeParams.adzoneid = SPUtils.getPrefString(mActivity, "APP_adzoneId", "");
                alibcTaokeParams.extraParams = new HashMap<>();
                alibcTaokeParams.extraParams.put("taokeAppkey", SPUtils.getPrefString(mActivity, "APP_alliance_appkey", ""));

                AlibcTrade.show(mActivity, new AlibcPage(mCouponUrl), new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, exParams, new DemoTradeCallback());
                dismissDialog();
                break;
            }
            case "native": {
                dismissDialog();
                // appopentaobao_onoff and dg_goods_open_type pick which URLs the detail request
                // gets: "0"/"0" passes the goods, coupon and high-commission URLs; "0"/other
                // passes only the goods URL; "1"/"0" passes only the coupon URL; "1"/other passes
                // none. Any other appopentaobao_onoff value only closes the dialog.
                if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("0")) {
                    //优惠券
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {

                        RequestUtils requestUtils = new RequestUtils(mActivity);
                        requestUtils.setId(mSearchList.getId())
                                .setFnuoId(mSearchList.getFnuo_id())
                                .setUrl(mSearchList.getFnuo_url())
                                .setYhqUrl(mSearchList.getYhq_url())
                                .setHighcommission_url(mSearchList.getHighcommission_url())
                                .showDetail();
                    } else { //非优惠券
                        RequestUtils requestUtils = new RequestUtils(mActivity);
                        requestUtils.setId(mSearchList.getId())
                                .setFnuoId(mSearchList.getFnuo_id())
                                .setUrl(mSearchList.getFnuo_url())
                                .setYhqUrl("")
                                .setHighcommission_url("")
                                .showDetail();
                    }
                } else if (SPUtils.getPrefString(mActivity, "appopentaobao_onoff", "").equals("1")) {
                    //优惠券
                    if (SPUtils.getPrefString(mActivity, "dg_goods_open_type", "").equals("0")) {

                        RequestUtils requestUtils = new RequestUtils(mActivity);
                        requestUtils.setId(mSearchList.getId())
                                .setFnuoId(mSearchList.getFnuo_id())
                                .setUrl("")
                                .setYhqUrl(mSearchList.getYhq_url())
                                .setHighcommission_url("").showDetail();

                    } else { //非优惠券
                        RequestUtils requestUtils = new RequestUtils(mActivity);
                        requestUtils
                                .setId(mSearchList.getId())
                                .setFnuoId(mSearchList.getFnuo_id())
                                .setUrl("")
                                .setYhqUrl("")
                                .setHighcommission_url("").showDetail();
                    }
                }

                break;
            }
        }

    }

    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }

    /**
     * No-op trade callback; results from the fnuo_url branch are ignored.
     */
    private class DemoTradeCallback implements AlibcTradeCallback {

        @Override
        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

        }

        @Override
        public void onFailure(int i, String s) {

        }
    }

    private void toJingDong() {
        // Needs both the preference and the target app installed; if either is missing the goods
        // URL opens in the in-app web activity.
        if (SPUtils.getPrefString(mActivity, "jd_open_app", "").equals("1") && AppUtil.checkHasInstalledApp(mActivity, "com.jingdong.app.mall")) {
            isJump2Jd = false;
            // The URL is loaded into mWvJd, the view from the last bound row, and its redirects
            // are watched by the client set on the next line.
            mWvJd.loadUrl(fnuo_url);
            mWvJd.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean flag = true;
                    // The first URL whose host contains the shop domain is handed to
                    // KeplerApiManager to open in the app, and the task is kept in mKelperTask;
                    // mOpenAppAction clears it on a status other than 1. Other URLs get the
                    // default handling.
                    if (URLUtils.getHost(url).contains("jd.com") && !isJump2Jd) {
                        Logger.wtf(url);
                        isJump2Jd = true;
                        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(mActivity, url, mKeplerAttachParameter, mOpenAppAction);
                    } else {
                        flag = super.shouldOverrideUrlLoading(view, url);
                    }
                    return flag;
                }
            });
        } else {
            ActivityJump.toWebActivity(mActivity, fnuo_url);
        }
    }
}
