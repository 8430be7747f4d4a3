/*
 * Shows a centered popup that offers to search a pasted keyword on Taobao, JD or Pinduoduo. When a
 * goods id is known, it also runs a chain of POST requests that ends by opening the item through
 * the Alibaba trade SDK. Every show method replaces the popup held in mPopupWindowUtils and sets
 * mTvSearchKeyword, which searchMethod reads back, so a popup must be shown before any search
 * starts. The detail flow runs in a fixed order: the "setting" reply stores ids and shows the
 * binding dialog, the "buy" reply picks mOpenType and starts Taobao login, and the "tracking"
 * reply calls jump2Tb. All replies come into onAccessComplete and are told apart by their flag
 * string.
 */
package com.talvonex.bc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;
import com.talvonex.bc.ui.SearchActivity;
import com.talvonex.bc.ui.WebActivity;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own NetAccessListener: every request passes this, so a single callback receives the
 * "setting", "buy" and "tracking" replies.
 */
public class TaoKouLing implements NetAccess.NetAccessListener {
    private MQuery mq;

    private Activity mActivity;

    private PopupWindowUtils popupWindowUtils;
    private Dialog mProgressDialog;
    /**
     * Goods id copied from the detail popup at click time. The binding callback and the native
     * branch of jump2Tb read this field rather than a parameter, so a later click overwrites the
     * id for any flow still in progress.
     */
    private String fnuo_id;
    /**
     * URL that toJingDong loads. Only the JD row of showUpgradeJdPop assigns it, and only when
     * jd_open_app is "1".
     */
    private String fnuo_url;
    /**
     * Taken from the "yhq_url" field of the "buy" reply. jump2Tb opens it as a page when mOpenType
     * is "fnuo_url".
     */
    private String mCouponUrl;
    /**
     * Only reassigned when the reply's is_dq_yhqurl is non-empty, so an empty value keeps whatever
     * an earlier "buy" reply on this instance set.
     */
    private boolean isCouponUrlOpen = false;
    private BindOauthDialogUtil mBindOauthDialogUtil;
    /**
     * Chooses the branch in jump2Tb. It starts as "fnuo_url" and every "buy" reply sets it to
     * "fnuo_url" or "native".
     */
    private String mOpenType = "fnuo_url";
    /**
     * Makes sure only the first matching navigation in toJingDong goes to the Kepler service.
     * toJingDong resets it to false each time it starts.
     */
    private boolean isJump2Jd = false;


    /**
     * The same attach parameter object is passed to every openAppWebViewPage call made by this
     * instance.
     */
    KeplerAttachParameter mKeplerAttachParameter = new KeplerAttachParameter();

    /**
     * Task returned by the Kepler call. It is cleared once the status callback reports any status
     * other than 1.
     */
    private KelperTask mKelperTask;
    /**
     * The status can arrive off the UI flow, so the field update is posted to mHandler and runs on
     * that handler's looper.
     */
    OpenAppAction mOpenAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, String msg) {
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
     * The no-argument Handler binds to the looper of the thread that builds this object, which is
     * where the Runnables posted by mOpenAppAction run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    //构造方法里获取MQuery实例
    public TaoKouLing(final Activity activity) {
        this.mActivity = activity;
        // The single MQuery built here sends every request this class makes.
        mq = new MQuery(activity);
    }

    private TextView pop_ok; // 确定按钮
    private TextView mTvSearchKeyword; // 搜索关键字
    private PopupWindowUtils mPopupWindowUtils; // 搜索关键词弹出框
    private TextView pop_title,pop_cancel;
    View pop_home_goods;

    /**
     * 接收淘口令的弹窗,不带跳转按钮
     *
     * @param title 搜索关键字
     */
    public void showUpgradeTBPop(String title) {
        // A missing indexsearch_onoff preference defaults to "0", so the popup is shown by
        // default. When the value is "1" the method does nothing at all.
        if (!SPUtils.getPrefString(mActivity,"indexsearch_onoff","0").equals("1")){
            // Dismisses the earlier popup before the field is overwritten, so no popup stays on
            // screen without a reference that could close it.
            if (mPopupWindowUtils != null) {
                mPopupWindowUtils.dismiss();
            }
            View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_search_goods_upgrade, null);
            mPopupWindowUtils = new PopupWindowUtils(mActivity, v, 0.3f);
            // The popup is four fifths of the display width. For example, 1080 * 4 / 5 = 864 px;
            // multiplying first keeps integer division from truncating early.
            mPopupWindowUtils.setWidth(mActivity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
            mTvSearchKeyword = v.findViewById(R.id.tv_search_keyword);
            // searchMethod reads the keyword back from this view, so the field must be set here
            // before any button can be clicked.
            mTvSearchKeyword.setText(title);
            LinearLayout llPddSearch = v.findViewById(R.id.ll_pdd_search);
            LinearLayout llJdSearch = v.findViewById(R.id.ll_jd_search);
            // This local is the Taobao image button and hides the TextView field that has the same
            // name.
            ImageView pop_ok = v.findViewById(R.id.iv_search);

            // Header and button images come from URLs saved in preferences, with an empty default
            // when a key is not set.
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_top_img", ""),v.findViewById(R.id.iv_search_top));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_taobao_img", ""),v.findViewById(R.id.iv_search));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_jingdong_img", ""),v.findViewById(R.id.iv_search_jd));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_pinduoduo_img", ""),v.findViewById(R.id.iv_search_pdd));

            TextView pop_tv = v.findViewById(R.id.tv_search_taobao);
            pop_tv.setText("搜淘宝");
            pop_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchMethod("buy_taobao");
                }
            });
            llPddSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchMethod("buy_pinduoduo");
                }
            });
            llJdSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the pasted text is an http or https link on the JD short-link host, it
                    // opens directly in WebActivity instead of running a keyword search.
                    if (isJdShortLink(title)) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("isSearchEnter", true);
                        intent.putExtra("url", title);
                        mActivity.startActivity(intent);
                        mPopupWindowUtils.dismiss();
                    } else {
                        searchMethod("buy_jingdong");
                    }

                }
            });
            // Closing also empties the clipboard, just as the search choices do through
            // searchMethod.
            v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowUtils.dismiss();
                    clearClipboardText();
                }
            });
            // The JD row shows only when is_jd_open is exactly "1"; a missing key defaults to "1".
            // The Pinduoduo row below follows the same rule.
            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.GONE);
            }

            if (SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.GONE);
            }

            // The container is hidden only when both flags are exactly "0". For example,
            // is_jd_open "2" with is_pdd_open "0" hides both rows, since neither is "1", yet
            // leaves the container visible.
            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("0") && SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("0")) {
                v.findViewById(R.id.rl_other_search).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.rl_other_search).setVisibility(View.VISIBLE);
            }
            // The popup is neither focusable nor touchable outside, so a tap outside does not
            // close it. Only the close icon or a choice does.
            mPopupWindowUtils.setFocusable(false);
            mPopupWindowUtils.setOutsideTouchable(false);
            // The popup is anchored to the view with id pop_like, so the current activity's layout
            // must contain that id.
            mPopupWindowUtils.showAtLocation((View) mActivity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Same popup as the keyword-only Taobao variant, except that the JD row opens jdUrl in the web
     * activity instead of searching, unless the title is itself a JD short link.
     */
    public void showUpgradeJdPop(final String title,final String jdUrl){
        if (!SPUtils.getPrefString(mActivity,"indexsearch_onoff","0").equals("1")) {
            if (mPopupWindowUtils != null) {
                mPopupWindowUtils.dismiss();
            }
            View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_search_goods_upgrade, null);
            mPopupWindowUtils = new PopupWindowUtils(mActivity, v, 0.3f);
            mPopupWindowUtils.setWidth(mActivity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
            mTvSearchKeyword = v.findViewById(R.id.tv_search_keyword);
            mTvSearchKeyword.setText(title);
            LinearLayout llPddSearch = v.findViewById(R.id.ll_pdd_search);
            LinearLayout llJdSearch = v.findViewById(R.id.ll_jd_search);
            ImageView pop_ok = v.findViewById(R.id.iv_search);
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_top_img", ""),v.findViewById(R.id.iv_search_top));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_taobao_img", ""),v.findViewById(R.id.iv_search));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_jingdong_img", ""),v.findViewById(R.id.iv_search_jd));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_pinduoduo_img", ""),v.findViewById(R.id.iv_search_pdd));
            TextView pop_tv = v.findViewById(R.id.tv_search_taobao);
            pop_tv.setText("搜淘宝");
            pop_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchMethod("buy_taobao");
                }
            });
            llPddSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchMethod("buy_pinduoduo");
                }
            });
            llJdSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isJdShortLink(title)) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("isSearchEnter", true);
                        intent.putExtra("url", title);
                        mActivity.startActivity(intent);
                        mPopupWindowUtils.dismiss();
                    } else {
                        // Both branches open jdUrl in the web activity. The "1" branch also stores
                        // it in fnuo_url, the field that toJingDong loads.
                        if (SPUtils.getPrefString(mActivity, "jd_open_app", "0").equals("1")) {
                            fnuo_url = jdUrl;
                            ActivityJump.toWebActivity(mActivity, jdUrl);
                        } else {
                            ActivityJump.toWebActivity(mActivity, jdUrl);
                        }
                        // The clipboard is emptied and the popup closed only after the page has
                        // been started.
                        clearClipboardText();
                        mPopupWindowUtils.dismiss();
                    }
                }
            });
            v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowUtils.dismiss();
                    clearClipboardText();
                }
            });
            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.GONE);
            }

            if (SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.GONE);
            }

            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("0") && SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("0")) {
                v.findViewById(R.id.rl_other_search).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.rl_other_search).setVisibility(View.VISIBLE);
            }
            mPopupWindowUtils.setFocusable(false);
            mPopupWindowUtils.setOutsideTouchable(false);
            mPopupWindowUtils.showAtLocation((View) mActivity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 拼多多弹窗
     * @param title 搜索关键字
     * @param pddGoodsUrl 拼多多商品链接
     */
    public void showUpgradePddPop(final String title,final String pddGoodsUrl){
        if (!SPUtils.getPrefString(mActivity,"indexsearch_onoff","0").equals("1")) {
            if (mPopupWindowUtils != null) {
                mPopupWindowUtils.dismiss();
            }
            View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_search_goods_upgrade, null);
            mPopupWindowUtils = new PopupWindowUtils(mActivity, v, 0.3f);
            mPopupWindowUtils.setWidth(mActivity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
            mTvSearchKeyword = v.findViewById(R.id.tv_search_keyword);
            mTvSearchKeyword.setText(title);
            LinearLayout llPddSearch = v.findViewById(R.id.ll_pdd_search);
            LinearLayout llJdSearch = v.findViewById(R.id.ll_jd_search);
            ImageView pop_ok = v.findViewById(R.id.iv_search);
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_top_img", ""),v.findViewById(R.id.iv_search_top));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_taobao_img", ""),v.findViewById(R.id.iv_search));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_jingdong_img", ""),v.findViewById(R.id.iv_search_jd));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_pinduoduo_img", ""),v.findViewById(R.id.iv_search_pdd));
            TextView pop_tv = v.findViewById(R.id.tv_search_taobao);
            pop_tv.setText("搜淘宝");
            pop_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchMethod("buy_taobao");
                }
            });
            llPddSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the given goods link, then empties the clipboard and closes the popup,
                    // matching the close icon.
                    ActivityJump.toWebActivity(mActivity,pddGoodsUrl);
                    clearClipboardText();
                    mPopupWindowUtils.dismiss();
                }
            });
            llJdSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isJdShortLink(title)) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("isSearchEnter", true);
                        intent.putExtra("url", title);
                        mActivity.startActivity(intent);
                        mPopupWindowUtils.dismiss();
                    } else {
                        searchMethod("buy_jingdong");
                    }
                }
            });
            v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowUtils.dismiss();
                    clearClipboardText();
                }
            });
            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.GONE);
            }

            if (SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.GONE);
            }

            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("0") && SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("0")) {
                v.findViewById(R.id.rl_other_search).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.rl_other_search).setVisibility(View.VISIBLE);
            }
            mPopupWindowUtils.setFocusable(false);
            mPopupWindowUtils.setOutsideTouchable(false);
            if (mActivity != null){
                mPopupWindowUtils.showAtLocation((View) mActivity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * 接收淘口令的弹窗，带跳转按钮
     *
     * @param title 搜索关键字
     * @param fnuoId 商品id
     */
    public void showUpgradeTBPop(String title, final String fnuoId, String is_tlj) {
        if (!SPUtils.getPrefString(mActivity,"indexsearch_onoff","0" ).equals("1")){
            if (mPopupWindowUtils != null) {
                mPopupWindowUtils.dismiss();
            }
            View v = LayoutInflater.from(mActivity).inflate(R.layout.pop_search_goods_upgrade, null);
            mPopupWindowUtils = new PopupWindowUtils(mActivity, v, 0.3f);
            mPopupWindowUtils.setWidth(mActivity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5);
            mTvSearchKeyword = v.findViewById(R.id.tv_search_keyword);
            mTvSearchKeyword.setText(title);
            LinearLayout llPddSearch = v.findViewById(R.id.ll_pdd_search);
            LinearLayout llJdSearch = v.findViewById(R.id.ll_jd_search);
            ImageView pop_ok = v.findViewById(R.id.iv_search);

            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_top_img", ""),v.findViewById(R.id.iv_search_top));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_taobao_img", ""),v.findViewById(R.id.iv_search));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_jingdong_img", ""),v.findViewById(R.id.iv_search_jd));
            ImageUtils.setImage(mActivity, SPUtils.getPrefString(mActivity, "search_pinduoduo_img", ""),v.findViewById(R.id.iv_search_pdd));
            TextView pop_tv = v.findViewById(R.id.tv_search_taobao);
            pop_tv.setText("跳详情");
            pop_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id must be stored before the request, because the reply handler and
                    // jump2Tb read fnuo_id and not this parameter.
                    fnuo_id = fnuoId;
                    // The request is only queued, so the loading dialog shows while it runs.
                    // dismissDialog closes it on a failed reply, on binding dialog shown, on login
                    // failure, or after the tracking reply.
                    fetchBaseSettingInfo();
                    showLoadingDialog();
                    mPopupWindowUtils.dismiss();
                    clearClipboardText();
                }
            });
            llPddSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchMethod("buy_pinduoduo");
                }
            });
            llJdSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isJdShortLink(title)) {
                        Intent intent = new Intent(mActivity, WebActivity.class);
                        intent.putExtra("isSearchEnter", true);
                        intent.putExtra("url", title);
                        mActivity.startActivity(intent);
                        mPopupWindowUtils.dismiss();
                    } else {
                        searchMethod("buy_jingdong");
                    }
                }
            });
            v.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopupWindowUtils.dismiss();
                    clearClipboardText();
                }
            });
            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_jd_search).setVisibility(View.GONE);
            }

            if (SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("1")) {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.ll_pdd_search).setVisibility(View.GONE);
            }

            if (SPUtils.getPrefString(mActivity, "is_jd_open", "1").equals("0") && SPUtils.getPrefString(mActivity, "is_pdd_open", "1").equals("0")) {
                v.findViewById(R.id.rl_other_search).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.rl_other_search).setVisibility(View.VISIBLE);
            }
            mPopupWindowUtils.setFocusable(false);
            mPopupWindowUtils.setOutsideTouchable(false);
            mPopupWindowUtils.showAtLocation((View) mActivity.findViewById(R.id.pop_like), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 调转 淘宝，天猫，京东，拼多多搜索页面
     *
     * @param searchType 搜索类型
     */
    private void searchMethod(String searchType) {
        Intent intent = new Intent(mActivity, SearchActivity.class);
        intent.putExtra("keyword", mTvSearchKeyword.getText().toString());
        intent.putExtra("title", mTvSearchKeyword.getText().toString());
        intent.putExtra("search_type", searchType);
        intent.putExtra("SkipUIIdentifier", searchType);
        intent.putExtra("type", "2");
        Logger.wtf(searchType);
        mActivity.startActivity(intent);
        // This needs mPopupWindowUtils to be set, which is always true when the call comes from
        // one of the popup buttons.
        mPopupWindowUtils.dismiss();
        clearClipboardText();
    }

    /**
     * Returns true only for an http or https scheme (either case) whose host matches u.jd.com
     * exactly. A plain keyword parses with a null scheme and gives false. Other jd.com subdomains
     * also give false.
     */
    private static boolean isJdShortLink(String text) {
        if (text == null) {
            return false;
        }
        Uri uri = Uri.parse(text);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && "u.jd.com".equalsIgnoreCase(uri.getHost());
    }

    /**
     * Replaces the primary clip with an empty plain-text clip. Any exception, such as a missing
     * clipboard service, is printed and swallowed so the calling click handler still finishes.
     */
    private void clearClipboardText() {
        try {
            //定义ClipboardManager对象，并获取剪切板服务
            ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData cd = ClipData.newPlainText("", "");
            // 将ClipData内容放到系统剪贴板里
            cm.setPrimaryClip(cd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no popup has been shown or it is already hidden. Exceptions from dismiss
     * are printed and not rethrown.
     */
    public void dismissTBPop() {
        try {
            if (mPopupWindowUtils != null && mPopupWindowUtils.isShowing()) {
                mPopupWindowUtils.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty parameter map under flag "setting". The reply is handled in onAccessComplete,
     * which continues the detail flow.
     */
    private void fetchBaseSettingInfo() {
        Map<String, String> map = new HashMap<>();
        mq.request().setParams3(map)
                .setFlag("setting")
                .byPost("http://www.api.example/?mod=appapi&act=appset&ctrl=getset", this);
    }

    /**
     * Sends the goods id under flag "buy". The reply decides how jump2Tb will open the item.
     */
    private void go2Tb(String fnuoId) {
        Map<String, String> map = new HashMap<>();
        map.put("fnuo_id", fnuoId);
        mq.request().setParams3(map)
                .setFlag("buy")
                .byPost("http://www.api.example/?mod=appapi&act=newgoods_detail&ctrl=index", this);
    }

    /**
     * Every reply for this instance arrives here. The three flag checks are separate ifs, and each
     * reply carries one flag, so only the matching branch runs.
     */
    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // A failed reply of any kind ends the flow by closing the loading dialog. No later request
        // is sent.
        if (NetResult.isSuccess(mActivity, success, object, error)) {
            JSONObject jsonObject = JSONObject.parseObject(object);
            if (flag.equals("setting")) {
                Logger.wtf(object);
                JSONObject data = jsonObject.getJSONObject("data");
                // jump2Tb reads pid, APP_adzoneId and APP_alliance_appkey from preferences, so
                // these writes must happen before the trade page opens.
                SPUtils.setPrefString(mActivity, "pid", data.getString("Android_TaoKePid"));
                SPUtils.setPrefString(mActivity, "APP_adzoneId", data.getString("Android_APP_adzoneId"));
                SPUtils.setPrefString(mActivity, "APP_alliance_appkey", data.getString("Android_APP_alliance_appkey"));
                // The binding helper is created on the first "setting" reply and reused after
                // that.
                if (mBindOauthDialogUtil == null) {
                    mBindOauthDialogUtil = new BindOauthDialogUtil(mActivity);
                }
                // The listener is set again on every "setting" reply. It reads fnuo_id when the
                // callback fires, not when it is registered.
                mBindOauthDialogUtil.setGetSettingInfoListener(new BindOauthDialogUtil.GetSettingInfoListener() {
                    @Override
                    public void getSettingInfoCompleted(boolean isShowDialog) {
                        // If the binding dialog was shown, the flow stops here and the loading
                        // dialog closes. Otherwise it continues with the "buy" request.
                        if (!isShowDialog) {
                            go2Tb(fnuo_id); // 未弹出授权弹窗才继续跳转
                        } else {
                            dismissDialog();
                        }
                    }
                });
                mBindOauthDialogUtil.showBindOauthDialog();
            }
            if (flag.equals("buy")) {
                Logger.wtf(object);
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                mCouponUrl = jsonObjectData.getString("yhq_url");
                // For example, "1" opens the coupon URL and "0" opens the native detail page. An
                // empty value leaves the earlier choice in place.
                if (!TextUtils.isEmpty(jsonObjectData.getString("is_dq_yhqurl"))) {
                    // 判断是否以优惠券链接打开
                    isCouponUrlOpen = jsonObjectData.getString("is_dq_yhqurl").equals("1");
                }

                if (isCouponUrlOpen) {
                    mOpenType = "fnuo_url";
                } else {
                    mOpenType = "native";
                }

                /**
                 * 淘宝登录绑定
                 */
                final AlibcLogin alibcLogin = AlibcLogin.getInstance();  // 登录
                // The Taobao login runs before the item opens. On success, the "tracking" request
                // is posted, and its reply is what finally calls jump2Tb.
                alibcLogin.showLogin(new AlibcLoginCallback() {
                    @Override
                    public void onSuccess(int i) {
                        //登陆成功后的回调
                        Map<String, String> map = new HashMap<>();
                        // The session is read inside onSuccess, so openId and the access token
                        // belong to the login that just finished.
                        map.put("BC_OpenId", alibcLogin.getSession().openId);
                        map.put("BC_AccessToken", alibcLogin.getSession().topAccessToken);
                        mq.request().setParams3(map)
                                .setFlag("tracking")
                                .byPost("https://www.api.example/?mod=timer&act=bc_order&ctrl=set_open_id", TaoKouLing.this);
                    }

                    // On login failure, a message is shown and the dialog closed. No tracking
                    // request is sent and the item is not opened.
                    @Override
                    public void onFailure(int i, String s) {
                        //登陆失败的回调
                        T.showMessage(mActivity, "只有授权登陆订单才能跟踪到用户");
                        dismissDialog();
                    }
                });
            }
            // The reply body is not read beyond the success check. Any successful tracking reply
            // opens the item.
            if (flag.equals("tracking")) {
                jump2Tb();
                dismissDialog();
            }
        } else {
            dismissDialog();
        }

    }

    /**
     * 根据优惠券的类型跳转淘宝
     */
    private void jump2Tb() {
        Logger.wtf(mOpenType);
        Map<String, String> exParams = new HashMap<>();
        AlibcTaokeParams alibcTaokeParams = new AlibcTaokeParams();
        alibcTaokeParams.pid = SPUtils.getPrefString(mActivity, "pid", "");
        alibcTaokeParams.adzoneid = SPUtils.getPrefString(mActivity, "APP_adzoneId", "");

        alibcTaokeParams.extraParams = new HashMap<>();
        alibcTaokeParams.extraParams.put("taokeAppkey", SPUtils.getPrefString(mActivity, "APP_alliance_appkey", ""));
        switch (mOpenType) {
            case "fnuo_url":
                // Opens mCouponUrl, taken from the latest "buy" reply, as a plain page in native
                // mode.
                AlibcTrade.show(mActivity, new AlibcPage(mCouponUrl), new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, exParams, new DemoTradeCallback());
                break;
            case "native":
                // Opens the detail page for the goods id stored when the detail button was
                // clicked.
                AlibcTrade.show(mActivity, new AlibcDetailPage(fnuo_id), new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, exParams, new DemoTradeCallback());
                break;
        }
    }

    private class DemoTradeCallback implements AlibcTradeCallback {

        @Override
        public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            //交易成功回调
        }

        @Override
        public void onFailure(int code, String msg) {
        }
    }

    /**
     * When jd_open_app is "1" and the JD app is installed, fnuo_url loads in a WebView that is
     * never attached to a window, and the first navigation to a host containing "jd.com" is passed
     * to the Kepler service. In every other case, fnuo_url opens in the web activity.
     */
    private void toJingDong() {
        WebView mWvJd = new WebView(mActivity);
        if (SPUtils.getPrefString(mActivity, "jd_open_app", "").equals("1") && AppUtil.checkHasInstalledApp(mActivity, "com.jingdong.app.mall")) {
            isJump2Jd = false;
            mWvJd.loadUrl(fnuo_url);
            mWvJd.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    String host = URLUtils.getHost(url);
                    // The contains check matches any host with "jd.com" in it, subdomains
                    // included. isJump2Jd limits the hand-off to one per toJingDong call.
                    if (host.contains("jd.com") && !isJump2Jd) {
                        Logger.wtf(url);
                        isJump2Jd = true;
                        mKelperTask = KeplerApiManager.getWebViewService().openAppWebViewPage(
                                mActivity,
                                url,
                                mKeplerAttachParameter,
                                mOpenAppAction);
                        // Returning true stops the WebView from loading that URL itself once the
                        // Kepler service has taken it.
                        return true;
                    }
                    // Non-JD hosts, and any navigation after the first hand-off, follow the
                    // default WebViewClient handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        } else {
            ActivityJump.toWebActivity(mActivity, fnuo_url);
        }
    }

    /**
     * The dialog is created once and reused by later calls. Because it is cancelable, the back key
     * can close it without ending the request chain.
     */
    private void showLoadingDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(mActivity,
                    R.style.LoadingProgressBar);
            mProgressDialog.setContentView(R.layout.loading);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.show();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so each path in the
     * flow can call it without checking first.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
