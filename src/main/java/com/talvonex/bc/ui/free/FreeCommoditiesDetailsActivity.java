/*
 * Shows the detail screen for one bargain goods item. Every resume posts the intent's id and goods
 * JSON, and the "data" reply fills the banner, header texts, detail image rows, share targets and
 * the two-button bottom bar. onAccessComplete handles every request and picks a branch by the flag
 * each request was sent with, so the fields it writes (source flags, taoke ids, coupon url, mType,
 * share content) are the state that later taps read. The left button buys through the AlibcTrade,
 * pdd_url or Kepler path chosen by the source flags. The right button either opens the share popup
 * or runs a login and then the trade page. A share item either shares the cached UMWeb or first
 * creates an order whose reply supplies the share content.
 */
package com.talvonex.bc.ui.free;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvonex.bc.R;
import com.talvonex.bc.dao.BaseActivity;
import com.talvonex.bc.enty.FreeCommoditiesDetailsBean;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.permission.CheckPermission;
import com.talvonex.bc.utils.ActivityJump;
import com.talvonex.bc.utils.AppUtil;
import com.talvonex.bc.utils.BindOauthDialogUtil;
import com.talvonex.bc.utils.GlideImageLoader;
import com.talvonex.bc.utils.ImageUtils;
import com.talvonex.bc.utils.PopupWindowUtils;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.ScreenUtil;
import com.talvonex.bc.utils.SpannableStringUtils;
import com.talvonex.bc.utils.SystemTime;
import com.talvonex.bc.utils.T;
import com.talvonex.bc.utils.URLUtils;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情界面
 */
public class FreeCommoditiesDetailsActivity extends BaseActivity implements View.OnClickListener,NetAccess.NetAccessListener {

    /**
     * Vertical list whose first row is mHeadView and whose other rows are detail image URLs from
     * detailArr.
     */
    private RecyclerView mRvGoods;
    private GoodsDetailsAdapter mDetailsAdapter;
    /**
     * Detail image URLs; the adapter is built over this same list, which is cleared and refilled
     * from detailArr on each data reply.
     */
    private List<String> mDetailsList = new ArrayList<>();
    /**
     * Banner image URLs from imgArr; its size is the denominator of the page counter in mSbNum.
     */
    private List<String> mBannerList = new ArrayList<>();
    /**
     * Share targets; the data reply replaces this reference with a freshly parsed list and passes
     * it to mPopShareAdapter.
     */
    private List<FreeCommoditiesDetailsBean> mDetailsBeanList = new ArrayList<>();
    private PopShareAdapter mPopShareAdapter;
    private View mPopView;
    private View mHeadView;
    private Banner mBanner;
    private SuperButton mSbNum;
    private TextView mTvPrice;
    private RecyclerView mRvShare;
    private PopupWindowUtils mPopShare;
    private LinearLayout mLlBottomLeft;
    private RelativeLayout mRlBottomRight;
    private LinearLayout mLlBottom;
    /**
     * Starts as the intent's id; the data reply overwrites it with the server's fnuo_id, which is
     * what the order, pdd_url and trade calls then use.
     */
    private String mFnuoId;
    private MQuery mHeadQuery;
    /**
     * Type of the right bottom button, taken from btn_list[1]; stays null until a data reply with
     * a two-entry btn_list arrives.
     */
    private String mType;
    private Handler mHandler;
    /**
     * Countdown label prefix from btn_list[1].top_str; every tick puts it in front of the
     * remaining time.
     */
    private String mBtnText;
    /**
     * Deadline parsed from over_time and compared on each tick with SystemTime.getTime() parsed as
     * an int.
     */
    private int mEndTime;
    private int mTime;
    /**
     * Loading dialog; showLoadingProgress replaces this reference with a new dialog, so later
     * dismiss calls act on the newest one.
     */
    private Dialog mProgressDialog;
    /**
     * Share content built from the data reply and used when a share item shares without creating
     * an order first.
     */
    private UMWeb mUMWeb;
    /**
     * Goods link from the data reply, opened by toJingDong either through mWvJd or through the web
     * activity.
     */
    private String mFnuoUrl;
    private CheckPermission mCheckPermission;
    /**
     * Type of the last tapped share item; the order reply reads it again to pick the target
     * platform.
     */
    private String mShareType;
    /**
     * WebView that toJingDong uses to follow fnuo_url until it reaches a jd.com URL.
     */
    private WebView mWvJd;
    private BindOauthDialogUtil mBindOauthDialogUtil;
    /**
     * Source flags from the data reply. isTb is set only when neither jd nor pdd equals 1, and
     * goToBuy tests isTb, then isPdd, then isJD.
     */
    private boolean isTb;
    private boolean isPdd;
    /**
     * Taoke pid, adzone id and alliance appkey from the server; only the tracking2 branch uses
     * these, while the tracking branch reads the copies saved in preferences.
     */
    private String mTaoKePid;
    private String mAdzoneId;
    private String mAllianceAppkey;
    /**
     * Coupon page opened by the tracking branch instead of the detail page when isCouponUrlOpen is
     * true.
     */
    private String mCouponUrl;
    private boolean isJD;
    //官网图片链接
    private String mStringObjectGoods;
    //优惠券链接是否在当前时间内
    private boolean isCouponUrlOpen = false;

    @Override
    public void createActivity(Bundle savedInstanceState) {
        // Header and popup layouts are inflated with no parent before setContentView, because
        // initView looks up views inside both and so needs them to exist first.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.head_free_commodities, null);
        mPopView = LayoutInflater.from(this).inflate(R.layout.pop_free_commodities_details_share, null);
        setContentView(R.layout.activity_free_commodities_details);
    }

    @Override
    public void initData() {
        // Falls back to an empty string when there is no intent or no id extra, so the request map
        // never holds a null id.
        mFnuoId = getIntent() != null && getIntent().getStringExtra("id") != null ? getIntent().getStringExtra("id"): "";


        // Goods JSON string sent as-is as the data parameter of the detail request; empty when the
        // extra is absent.
        mStringObjectGoods = getIntent().getStringExtra("goods") != null ?getIntent().getStringExtra("goods"):"";


        Logger.wtf(mFnuoId);
        Logger.wtf(mStringObjectGoods);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // Header widgets sit in mHeadView rather than in the activity layout, so they get their
        // own MQuery while mQuery handles the activity's views.
        mHeadQuery = new MQuery(mHeadView);
        mRvGoods = findViewById(R.id.rv_free_commodities);
        mRvGoods.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mDetailsAdapter = new GoodsDetailsAdapter(R.layout.item_free_commodities, mDetailsList);
        // The header is added before setAdapter, so it is the first row above the detail images.
        mDetailsAdapter.addHeaderView(mHeadView);
        mRvGoods.setAdapter(mDetailsAdapter);

        // Created on the main thread, so the countdown runnable runs there and can update views
        // directly.
        mHandler = new Handler();
        mLlBottom = findViewById(R.id.ll_free_commodities_bottom);
        mLlBottomLeft = findViewById(R.id.ll_bottom_left);
        mLlBottomLeft.setOnClickListener(this);
        mRlBottomRight = findViewById(R.id.rl_bottom_right);
        mRlBottomRight.setOnClickListener(this);

        mTvPrice = mHeadView.findViewById(R.id.tv_free_commodities_price);

        mQuery.id(R.id.back).clicked(this);
        mQuery.text(R.id.tv_title, "商品详情");
        mQuery.id(R.id.iv_right_share).visibility(View.VISIBLE);
        mQuery.id(R.id.iv_right_share).clicked(this);

        mBanner = mHeadView.findViewById(R.id.banner_free_commodities);
        mSbNum = mHeadView.findViewById(R.id.sb_page);
        // Shows 1/0 until the first data reply fills mBannerList; onPageSelected keeps the counter
        // current after that.
        mSbNum.setText("1/"+mBannerList.size());

        mRvShare = mPopView.findViewById(R.id.rv_share);
        mRvShare.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Bound to the initial empty list; setNewData later supplies the parsed share list.
        mPopShareAdapter = new PopShareAdapter(R.layout.item_free_commodities_share,mDetailsBeanList);
        mRvShare.setAdapter(mPopShareAdapter);

        // Shown by the Taobao path in goToBuy and dismissed by the login failure, the bind dialog
        // case or onResume.
        mProgressDialog = new Dialog(this, R.style.LoadingProgressBar);
        View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
        mProgressDialog.setContentView(view);
        mProgressDialog.setCancelable(true);

        // Runtime permission gate for the right button; only permissionSuccess continues to
        // buyGoods, and a refusal does nothing.
        mCheckPermission = new CheckPermission(this) {
            @Override
            public void permissionSuccess() {
                buyGoods();
            }

            @Override
            public void negativeButton() {

            }
        };

        mWvJd = findViewById(R.id.wv_jd);
        // JavaScript is turned on for the goods page that toJingDong loads into this view.
        mWvJd.getSettings().setJavaScriptEnabled(true);
        //这两句消除缓存
        mWvJd.getSettings().setAppCacheEnabled(false);
        mWvJd.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWvJd.getSettings().setBlockNetworkImage(false);
        mWvJd.getSettings().setBlockNetworkLoads(false);
        mWvJd.clearCache(true);
    }

    //获取服务器信息
    private void getViewMessage(String flag){
        // The data and channel flags use the same endpoint and parameters; only the flag decides
        // which branch of onAccessComplete parses the reply.
        Map<String,String> map = new HashMap<>();
        map.put("data",mStringObjectGoods);
        map.put("fnuo_id",mFnuoId);
        mQuery.request().setFlag(flag).setParams2(map).showDialog(true).byPost("http://www.shop.example/?mod=appapi&act=bargainList&ctrl=detail", this);
    }

    //参与后进入分享
    private void createFreeOrder(){
        // Sends only fnuo_id. The order reply is shared to the platform in mShareType, so
        // mShareType must be set before this call.
        Map<String,String> map = new HashMap();
        map.put("fnuo_id",mFnuoId);
        mQuery.request().setFlag("order").setParams2(map).byPost("http://www.shop.example/?mod=appapi&act=bargainDoing&ctrl=createOrder",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.ll_bottom_left:
                goToBuy();
                break;
            case R.id.rl_bottom_right:
                // On API 23 and above the tap passes the permission check with request code 100
                // and reaches buyGoods only through permissionSuccess; older versions call
                // buyGoods directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mCheckPermission.permission(100);
                }else {
                    buyGoods();
                }
                break;
            case R.id.iv_right_share:
                showPopShare();
                break;
        }
    }

    private void buyGoods() {
        // share and share_continue open the share popup. Any other value, including share_buy and
        // null before the first data reply, requests channel data, whose reply runs the login and
        // opens the trade page.
        if ("share".equals(mType) || "share_continue".equals(mType)) {
            showPopShare();
            //分享
        }else {
            //支持购买
            getViewMessage("channel");
        }
    }

    // 按商品来源（淘宝、拼多多、京东）跳转购买
    @SuppressLint("AddJavascriptInterface")
    private void goToBuy() {
        // If no data reply has arrived, all three flags are false and the tap does nothing.
        if (isTb) {
            // The dialog stays up until a login failure, the bind dialog being shown, or onResume
            // after the trade page returns.
            mProgressDialog.show();
            mBindOauthDialogUtil = new BindOauthDialogUtil(this);
            mBindOauthDialogUtil.setGetSettingInfoListener(new BindOauthDialogUtil.GetSettingInfoListener() {
                @Override
                public void getSettingInfoCompleted(boolean isShowDialog) {
                    // When no bind dialog is needed, the AlibcLogin login runs. On success its
                    // open id, access token and nick are posted with the tracking flag, and that
                    // reply opens the trade page.
                    if (!isShowDialog) {
                        final AlibcLogin alibcLogin = AlibcLogin.getInstance();
                        alibcLogin.showLogin(new AlibcLoginCallback() {
                            @Override
                            public void onSuccess(int i) {
                                Map<String,String> map = new HashMap<>();
                                map.put("BC_OpenId",alibcLogin.getSession().openId);
                                map.put("BC_AccessToken",alibcLogin.getSession().topAccessToken);
                                map.put("tb_name",alibcLogin.getSession().nick);
                                mQuery.request().setParams2(map).setFlag("tracking").byPost("https://www.shop.example/?mod=timer&act=bc_order&ctrl=set_open_id",FreeCommoditiesDetailsActivity.this);
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                T.showMessage(FreeCommoditiesDetailsActivity.this,"只有授权登陆订单才能跟踪到用户");
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        });
                    } else {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }
            });
            mBindOauthDialogUtil.showBindOauthDialog();
        }else if(isPdd){
            HashMap<String,String> map = new HashMap<>();
            map.put("fnuo_id",mFnuoId);
            // The buy link is fetched from the server, and the pdd_url branch of onAccessComplete
            // chooses where to open it.
            mQuery.request().setParams2(map).setFlag("pdd_url").showDialog(true).byPost("http://www.shop.example/?mod=appapi&act=appPddGoodsDetail&ctrl=pddUrl",this);
        }else if(isJD){
            toJingDong();
        }
    }



    // 显示登录提示弹窗
    private void showPromptLoginDialog() {
        //显示未登录弹窗
        new MaterialDialog.Builder(this)
                .title("登录")
                .content("登录之后才能继续购物")
                .positiveColor(ContextCompat.getColor(this, R.color.red))
                .negativeColor(ContextCompat.getColor(this, R.color.gray1))
                .positiveText("前往登录")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ActivityJump.toLogin(FreeCommoditiesDetailsActivity.this);
                    }
                })
                .show();
    }


    /**
     * Handle returned by the Kepler call; mOpenAppAction clears it on any status other than 1.
     */
    private KelperTask mKelperTask;
    /**
     * Makes sure only the first jd.com URL of each toJingDong call is handed to Kepler; reset to
     * false at the start of every call.
     */
    private boolean isJump2Jd = false;
    /**
     * 添加浮投参数
     */
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();
    /**
     * 第三方跳转京东页面状态回调
     **/
    OpenAppAction mOpenAppAction = new OpenAppAction() {

        @Override
        public void onStatus(final int status, String url) {
            // The status is handled through mJdHandler, which was built on the main thread, so
            // mKelperTask is cleared on that thread.
            mJdHandler.post(new Runnable() {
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
     * 第三方主线程回调UI处理类Handler
     **/
    private Handler mJdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 京东联盟跳转
     */
    private void toJingDong() {
        // The native jump is tried only when the jd_open_app preference equals 1 and the
        // com.jingdong.app.mall package is installed; otherwise fnuo_url opens in the in-app web
        // activity.
        if (SPUtils.getPrefString(this, "jd_open_app", "").equals("1")
                && AppUtil.checkHasInstalledApp(this, "com.jingdong.app.mall")) {
            isJump2Jd = false;
            mWvJd.loadUrl(mFnuoUrl);
            mWvJd.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The first navigation whose host contains jd.com goes to openAppWebViewPage,
                    // and returning true keeps the WebView from loading it. Later ones, and all
                    // other hosts, use the default handling.
                    if (URLUtils.getHost(url).contains("jd.com") && !isJump2Jd) {
                        Logger.wtf(url);
                        isJump2Jd = true;
                        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(FreeCommoditiesDetailsActivity.this, url, mKeplerAttachParameter, mOpenAppAction);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    return true;
                }
            });
        } else {
            ActivityJump.toWebActivity(this, mFnuoUrl);
        }
    }


    /**
     * 显示 PopShow
     */
    private void showPopShare() {
        // The popup is built once and then reused; only calls after the first set the window alpha
        // to 0.5.
        if (mPopShare == null) {
            mPopShare = new PopupWindowUtils(this, mPopView);
            mPopShare.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopShare.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            float bgAlpha = 0.5f;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            getWindow().setAttributes(lp);
        }
        // Anchored to the bottom of rl_free and raised by the bottom bar's height, so it sits just
        // above the buy buttons.
        mPopShare.showAtLocation((View) findViewById(R.id.rl_free), Gravity.BOTTOM, 0, mLlBottom.getHeight());
    }

    //设置轮播图
    private void setBannerMessage() {
        // Runs on every data reply, so the banner is reset to the refilled list and restarted each
        // time; pages switch every 5000 ms.
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setImages(mBannerList);
        mBanner.setDelayTime(5000);
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mBannerList.size()>0){
                    // position counts from zero, so the first of three pages shows 1/3.
                    mSbNum.setText((position+1)+"/"+mBannerList.size());
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBanner.start();
    }

    //分享的具体实现，根据参数分享给不同的app
    private void shareMethod(UMWeb web, SHARE_MEDIA share_media) {
        // mUMShareListener shows the loading dialog when sharing starts and dismisses it on
        // result, error or cancel.
        new ShareAction(this).setPlatform(share_media)
                .setCallback(mUMShareListener)
                .withMedia(web)
                .share();
    }

    /**
     * Callback passed to every AlibcTrade.show call; both success and failure are ignored.
     */
    private class DemoTradeCallback implements AlibcTradeCallback {
        /**
         * 处理成功的状态
         */
        @Override
        public void onTradeSuccess(AlibcTradeResult tradeResult) {

        }

        /**
         * 交易取消或失败的回调
         */
        @Override
        public void onFailure(int code, String msg) {

        }
    }

    //第三方分享回调是否成功
    private UMShareListener mUMShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share callbacks can arrive after the user
        // returns from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showLoadingProgress() {
        try {
            // Builds a new dialog on each call and stores it in the field; any exception while
            // building or showing it is caught and printed.
            mProgressDialog = new Dialog(this, R.style.LoadingProgressBar);
            View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
            mProgressDialog.setContentView(view);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoadingProgress() {
        // The null and isShowing checks let this run even when no dialog is showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    //商品详情图片展示
    class GoodsDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder>{

        public GoodsDetailsAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            // Each row is one detail image URL loaded into the row's image view.
            ImageUtils.setImage(FreeCommoditiesDetailsActivity.this, item, helper.getView(R.id.iv_free_commodities));

        }
    }

    //分享适配器
    class PopShareAdapter extends BaseQuickAdapter<FreeCommoditiesDetailsBean, BaseViewHolder>{

        public PopShareAdapter(@LayoutRes int layoutResId, @Nullable List<FreeCommoditiesDetailsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final FreeCommoditiesDetailsBean item) {
            LinearLayout mLlShare = helper.getView(R.id.ll_share);
            ViewGroup.LayoutParams params = mLlShare.getLayoutParams();
            // Each share item takes a quarter of the screen width, e.g. 270 px on a 1080 px
            // screen, so four fit across the horizontal list.
            params.width = ScreenUtil.getScreenWidth(FreeCommoditiesDetailsActivity.this)/4;
            mLlShare.setLayoutParams(params);

            helper.setText(R.id.tv_share,item.getName());
            ImageUtils.setImage(FreeCommoditiesDetailsActivity.this, item.getImg(), helper.getView(R.id.iv_share));
            helper.getView(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.wtf(item.getType());
                    // Stored before any request so that the order reply, which arrives later, can
                    // still read the chosen type.
                    mShareType = item.getType();
                    // When mType is share, the tap first creates an order and shares the content
                    // from the order reply; otherwise the cached mUMWeb is shared at once. Types
                    // other than the four listed do nothing.
                    if ("share".equals(mType)){
                        createFreeOrder();
                    }else {
                        //分享
                        if (mShareType.equals("wechat")){
                            shareMethod(mUMWeb, SHARE_MEDIA.WEIXIN);
                        }else if(mShareType.equals("friendcircle")){
                            shareMethod(mUMWeb, SHARE_MEDIA.WEIXIN_CIRCLE);
                        }else if(mShareType.equals("qq")){
                            shareMethod(mUMWeb, SHARE_MEDIA.QQ);
                        }else if(mShareType.equals("microblog")){
                            shareMethod(mUMWeb, SHARE_MEDIA.SINA);
                        }
                    }
                }
            });
        }
    }

    //倒计时开始
    private void setCountDown(String message, String overTime) {
        // over_time must be an integer string. The first tick is posted immediately, and each tick
        // schedules the next.
        mEndTime = Integer.parseInt(overTime);
        mHandler.post(mRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ticks while paused; onResume's data request restarts them when the reply again
        // has share_continue.
        mHandler.removeCallbacks(mRunnable);
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once a second while the deadline is still ahead. When it is reached, no
            // further tick is posted and the data is requested again, so the bar shows the
            // server's next state.
            if (mEndTime > Integer.parseInt(SystemTime.getTime())){
                mTime = mEndTime - Integer.parseInt(SystemTime.getTime());
                // The difference is split as seconds, with days folded back into hours. For
                // example 90061 gives 1 day, 1 hour, 1 minute and 1 second, so the label reads
                // mBtnText followed by 25:1:01; only the seconds get a leading zero.
                long days = mTime / (24 * 3600);
                long hours = (mTime - days * 24 * 3600) / 3600;
                long minutes = (mTime - days * 24 * 3600 - hours * 3600) / 60L;
                long sec = (mTime - days * 24 * 3600 - hours * 3600 - minutes * 60);
                if (sec < 10){
                    mQuery.text(R.id.tv_free_commodities_continue, mBtnText + (days * 24 + hours) + ":" + minutes + ":" + "0" + sec);
                }else {
                    mQuery.text(R.id.tv_free_commodities_continue, mBtnText + (days * 24 + hours) + ":" + minutes + ":" + sec);
                }
                mHandler.postDelayed(mRunnable,1000);
            }else {
                getViewMessage("data");
            }
        }
    };

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Every request of this screen ends here. NetResult.isSuccess filters out failed calls,
        // and then the flag chooses the branch.
        if (NetResult.isSuccess(this, success, object, error)){
            if (flag.equals("data")){
                Logger.wtf(object);
                JSONObject jsonObject = JSON.parseObject(object).getJSONObject("data");
                mFnuoId = jsonObject.getString("fnuo_id");
                mFnuoUrl = jsonObject.getString("fnuo_url");
                // jd and pdd are compared with 1 to mark the source. Example: jd 0 and pdd 1 give
                // isJD false, isPdd true and isTb false.
                isJD = jsonObject.getString("jd").equals("1");
                isPdd = jsonObject.getString("pdd").equals("1");
                isTb = (!isPdd && !isJD);
                mUMWeb = new UMWeb(jsonObject.getString("share_url"));
                mUMWeb.setTitle(jsonObject.getString("share_title"));//标题
                mUMWeb.setDescription(jsonObject.getString("share_content"));//描述
                mUMWeb.setThumb(new UMImage(this, jsonObject.getString("share_img")));

                mTaoKePid = jsonObject.getString("tb_pid");
                mAdzoneId = jsonObject.getString("APP_adzoneId");
                mAllianceAppkey = jsonObject.getString("APP_alliance_appkey");

                mCouponUrl = jsonObject.getString("yhq_url");

                // is_dq_yhqurl changes the flag only when it is non-empty; otherwise the previous
                // value stays.
                if(!TextUtils.isEmpty(jsonObject.getString("is_dq_yhqurl"))){
                    isCouponUrlOpen = jsonObject.getString("is_dq_yhqurl").equals("1");
                }

                // 每次刷新都会重新请求，先清空旧图片避免重复
                mBannerList.clear();
                // imgArr is read again on every loop pass, and each entry becomes one banner URL.
                for (int i = 0; i < jsonObject.getJSONArray("imgArr").size(); i++) {
                    mBannerList.add(jsonObject.getJSONArray("imgArr").getString(i));
                }
                setBannerMessage();

                mTvPrice.setText(SpannableStringUtils.setQcText("￥"+jsonObject.getString("goods_price")));
                // The server sends the colour without the hash, so for example ff0000 becomes
                // #ff0000 before it is parsed.
                mTvPrice.setTextColor(Color.parseColor("#"+jsonObject.getString("price_color")));

                mHeadQuery.text(R.id.tv_free_commodities_tip,jsonObject.getString("explain_str"));
                mHeadQuery.id(R.id.tv_free_commodities_tip).textColor1(jsonObject.getString("explain_font_color"));
                mHeadQuery.text(R.id.tv_free_commodities_title, jsonObject.getString("goods_title"));
                mHeadQuery.text(R.id.tv_free_commodities_people, jsonObject.getString("sales_str"));
                mHeadQuery.text(R.id.tv_free_commodities_stock, jsonObject.getString("stock_str"));
                // Cleared before refilling so repeated resumes do not add the same detail rows
                // twice.
                mDetailsList.clear();
                for (int i = 0; i < jsonObject.getJSONArray("detailArr").size(); i++) {
                    mDetailsList.add(jsonObject.getJSONArray("detailArr").getString(i));
                }
                mDetailsAdapter.setNewData(mDetailsList);

                JSONArray jsonArrayShare = jsonObject.getJSONArray("share_list");
                // share_list is turned back into text and parsed into beans, giving each share
                // item its name, image and type.
                mDetailsBeanList = JSON.parseArray(jsonArrayShare.toJSONString(), FreeCommoditiesDetailsBean.class);
                mPopShareAdapter.setNewData(mDetailsBeanList);

                // The bottom bar is set up only when btn_list has exactly two entries: entry 0
                // styles the left buy button, and entry 1 sets mType and the right button. Any
                // other size leaves the previous bar and mType unchanged.
                if (jsonObject.getJSONArray("btn_list").size() == 2){
                    JSONArray jsonArray = jsonObject.getJSONArray("btn_list");
                    mQuery.text(R.id.tv_original_price,jsonArray.getJSONObject(0).getString("top_str"));
                    mQuery.id(R.id.tv_original_price).textColor1(jsonArray.getJSONObject(0).getString("font_color"));
                    mQuery.text(R.id.tv_original_price_tip,jsonArray.getJSONObject(0).getString("btm_str"));
                    mQuery.id(R.id.tv_original_price_tip).textColor1(jsonArray.getJSONObject(0).getString("font_color"));
                    mLlBottomLeft.setBackgroundColor(Color.parseColor("#"+jsonArray.getJSONObject(0).getString("bj_color")));

                    mType = jsonArray.getJSONObject(1).getString("type");
                    mRlBottomRight.setBackgroundColor(Color.parseColor("#"+jsonArray.getJSONObject(1).getString("bj_color")));
                    mQuery.id(R.id.tv_free_commodities_help).textColor1(jsonArray.getJSONObject(1).getString("font_color"));
                    mQuery.id(R.id.tv_free_commodities_continue).textColor1(jsonArray.getJSONObject(1).getString("font_color"));
                    mQuery.id(R.id.tv_free_commodities_continue_tip).textColor1(jsonArray.getJSONObject(1).getString("font_color"));

                    // share and share_buy hide the countdown block and show one help text;
                    // share_continue shows the countdown block instead.
                    if (mType.equals("share")) {
                        mQuery.id(R.id.tv_free_commodities_help).visibility(View.VISIBLE);
                        mQuery.id(R.id.ll_bottom_right).visibility(View.GONE);
                        mQuery.text(R.id.tv_free_commodities_help,jsonArray.getJSONObject(1).getString("top_str"));
                    }else if(mType.equals("share_continue")) {
                        mQuery.id(R.id.tv_free_commodities_help).visibility(View.GONE);
                        mQuery.id(R.id.ll_bottom_right).visibility(View.VISIBLE);
                        // mBtnText must be set before setCountDown, because the first tick runs
                        // right away and puts it in front of the time.
                        mBtnText = jsonArray.getJSONObject(1).getString("top_str");
                        setCountDown(jsonArray.getJSONObject(1).getString("top_str"),jsonArray.getJSONObject(1).getString("over_time"));
                        mQuery.text(R.id.tv_free_commodities_continue_tip,jsonArray.getJSONObject(1).getString("btm_str"));
                    } else if (mType.equals("share_buy")){
                        mQuery.id(R.id.tv_free_commodities_help).visibility(View.VISIBLE);
                        mQuery.id(R.id.ll_bottom_right).visibility(View.GONE);
                        mQuery.text(R.id.tv_free_commodities_help,jsonArray.getJSONObject(1).getString("top_str"));
                    }
                }

            }

            if (flag.equals("pdd_url")){
                JSONObject jsonObjectData = JSON.parseObject(object).getJSONObject("data");
                String url = jsonObjectData.getString("url");
                String noAppUrl = jsonObjectData.getString("no_open_url");
                // The app is tried only when the pdd_open_app preference equals 1. Then url goes
                // to the installed com.xunmeng.pinduoduo package, or no_open_url opens in the web
                // activity when the package is missing; with any other preference value, url opens
                // in the web activity.
                if (SPUtils.getPrefString(this, "pdd_open_app", "pdd_open_app").equals("1")) {
                    if (AppUtil.checkHasInstalledApp(this, "com.xunmeng.pinduoduo")) {
                        ActivityJump.toPinDuoDuo(this, url);
                    }else {
                        Logger.wtf(noAppUrl);
                        ActivityJump.toWebActivity(this, noAppUrl);
                    }
                } else {
                    ActivityJump.toWebActivity(this, url);
                    Logger.wtf(url);
                }
            }

            if (flag.equals("setting")){
                Logger.wtf(object);
                JSONObject jsonObjectSetting = JSON.parseObject(object).getJSONObject("data");
                // Saves the pid, adzone id and alliance appkey under the keys the tracking branch
                // reads back, and stores whether tb_illegal equals 1.
                SPUtils.setPrefString(this,"pid",jsonObjectSetting.getString("Android_TaoKePid"));
                SPUtils.setPrefString(this,"APP_adzoneId",jsonObjectSetting.getString("Android_APP_adzoneId"));
                SPUtils.setPrefString(this,"APP_alliance_appkey",jsonObjectSetting.getString("Android_APP_alliance_appkey"));
                SPUtils.setPrefBoolean(this,"is_illegal_account",jsonObjectSetting.getString("tb_illegal").equals("1"));
            }

            if (flag.equals("order")){
                Logger.wtf(object);
                JSONObject jsonObjectOrder = JSON.parseObject(object).getJSONObject("data");
                // Share content comes from the order reply rather than from the cached mUMWeb and
                // goes to the platform stored when the item was tapped.
                UMWeb umWeb = new UMWeb(jsonObjectOrder.getString("share_url"));
                UMImage umImage = new UMImage(this,jsonObjectOrder.getString("share_img"));
                umWeb.setTitle(jsonObjectOrder.getString("share_title"));//标题
                umWeb.setDescription(jsonObjectOrder.getString("share_content"));//描述
                umWeb.setThumb(umImage);

                if (mShareType.equals("wechat")){
                    shareMethod(umWeb, SHARE_MEDIA.WEIXIN);
                }else if(mShareType.equals("friendcircle")){
                    shareMethod(umWeb, SHARE_MEDIA.WEIXIN_CIRCLE);
                }else if(mShareType.equals("qq")){
                    Logger.wtf("123");
                    shareMethod(umWeb, SHARE_MEDIA.QQ);
                }else if(mShareType.equals("microblog")){
                    shareMethod(umWeb, SHARE_MEDIA.SINA);
                }
            }

            if (flag.equals("channel")){
                JSONObject jsonObjectChannel = JSON.parseObject(object).getJSONObject("data");
                // Refreshes the coupon and taoke values, then runs the login. On success the
                // session is posted with flag tracking2, and that reply opens the trade page with
                // these values.
                mCouponUrl = jsonObjectChannel.getString("yhq_url");

                if(!TextUtils.isEmpty(jsonObjectChannel.getString("is_dq_yhqurl"))){
                    isCouponUrlOpen = jsonObjectChannel.getString("is_dq_yhqurl").equals("1");
                }
                mTaoKePid = jsonObjectChannel.getString("tb_pid");
                mAdzoneId = jsonObjectChannel.getString("APP_adzoneId");
                mAllianceAppkey = jsonObjectChannel.getString("APP_alliance_appkey");

                final AlibcLogin alibcLogin = AlibcLogin.getInstance();
                alibcLogin.showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i) {
                        Map<String,String> map = new HashMap<>();
                        map.put("BC_OpenId",alibcLogin.getSession().openId);
                        map.put("BC_AccessToken",alibcLogin.getSession().topAccessToken);
                        map.put("tb_name",alibcLogin.getSession().nick);
                        mQuery.request().setParams2(map).setFlag("tracking2").byPost("https://www.shop.example/?mod=timer&act=bc_order&ctrl=set_open_id", FreeCommoditiesDetailsActivity.this);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        T.showMessage(FreeCommoditiesDetailsActivity.this,"只有授权登陆订单才能跟踪到用户");
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                });
            }

            if (flag.equals("tracking")){
                // Reached after the login in goToBuy. The taoke values come from preferences, and
                // the coupon page opens when isCouponUrlOpen is true, otherwise the detail page of
                // mFnuoId.
                Map<String,String> exParams = new HashMap<>();
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
                alibcTaokeParams.pid = SPUtils.getPrefString(FreeCommoditiesDetailsActivity.this, "pid", "");
                alibcTaokeParams.adzoneid = SPUtils.getPrefString(FreeCommoditiesDetailsActivity.this, "APP_adzoneId", "");
                alibcTaokeParams.extraParams = new HashMap<String,String>();
                alibcTaokeParams.extraParams.put("taokeAppkey", SPUtils.getPrefString(FreeCommoditiesDetailsActivity.this, "APP_alliance_appkey",""));

                if (isCouponUrlOpen){
                    AlibcTrade.show(this, new AlibcPage(mCouponUrl), new AlibcShowParams(OpenType.Native,false), alibcTaokeParams, exParams, new DemoTradeCallback());
                }else {
                    AlibcTrade.show(this, new AlibcDetailPage(mFnuoId), new AlibcShowParams(OpenType.Native,false), alibcTaokeParams, exParams, new DemoTradeCallback());
                }
            }

            if (flag.equals("tracking2")){
                // Reached through the channel path; it uses the pid, adzone id and appkey from the
                // channel reply and always opens the detail page of mFnuoId.
                Map<String,String> exParams = new HashMap<>();
                AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
                alibcTaokeParams.pid = mTaoKePid;
                alibcTaokeParams.adzoneid = mAdzoneId;
                alibcTaokeParams.extraParams = new HashMap<String,String>();
                alibcTaokeParams.extraParams.put("taokeAppkey", mAllianceAppkey);

                AlibcTrade.show(this, new AlibcDetailPage(mFnuoId), new AlibcShowParams(OpenType.Native,false), alibcTaokeParams, exParams, new DemoTradeCallback());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any loading dialog or share popup left open when the user moved to another
        // screen, then requests data again, which also restarts a countdown stopped in onPause.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mPopShare != null && mPopShare.isShowing()) {
            mPopShare.dismiss();
        }
        getViewMessage("data");
    }
}
