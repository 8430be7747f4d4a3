/*
 * Fetches app settings from the server, caches the oauth link and its reminder text in
 * preferences, and may prompt the user with a dialog. A call to showBindOauthDialog posts the
 * request and registers this object as the callback. When the reply arrives, onAccessComplete
 * parses it, writes both values through SPUtils, and reads the link back. If the link is present,
 * it shows a confirm-only dialog that leads to WebActivity. Finally it reports to the listener
 * whether a link exists, so setGetSettingInfoListener must be called before the response arrives.
 */
package com.talvonex.bc.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.network.MQuery;
import com.talvonex.bc.network.NetAccess;
import com.talvonex.bc.network.NetResult;

import java.util.HashMap;

public class BindOauthDialogUtil implements NetAccess.NetAccessListener {

    private Activity mActivity;
    private GetSettingInfoListener mGetSettingInfoListener;

    public BindOauthDialogUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * Sends an empty parameter map. The flag "setting" is how onAccessComplete recognises this
     * reply.
     */
    public void showBindOauthDialog() {
        MQuery mQuery = new MQuery(mActivity);
        HashMap<String, String> map = new HashMap<>();
        mQuery.request().setParams3(map).setFlag("setting")
                .byPost("https://www.app-api.example/?mod=appapi&act=appset&ctrl=getset", this);
    }

    @Override
    public void onAccessComplete(boolean success, String object, VolleyError error, String flag) {
        // Failed or rejected responses are left to NetResult.isSuccess. In that case neither the
        // dialog nor the listener runs.
        if (NetResult.isSuccess(mActivity, success, object, error)) {
            JSONObject jsonObject = JSON.parseObject(object);
            if (flag.equals("setting")) {
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                SPUtils.setPrefString(mActivity,Pkey.OAUTH_URL,jsonObjectData.getString("oauth_url"));
                SPUtils.setPrefString(mActivity,Pkey.OAUTH_REMINDER,jsonObjectData.getString("oauth_str"));
                // The link is read back from preferences after being written, so the dialog and
                // the listener both see the cached value. A missing "oauth_url" yields the ""
                // default.
                String oauthUrl = SPUtils.getPrefString(mActivity, Pkey.OAUTH_URL, "");
                if (!TextUtils.isEmpty(oauthUrl)) {
                    new MaterialDialog.Builder(mActivity)
                            .positiveText("确定")
                            .positiveColor(ContextCompat.getColor(mActivity,R.color.red))
                            .cancelable(false)
                            .content(SPUtils.getPrefString(mActivity,Pkey.OAUTH_REMINDER,""))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    ActivityJump.toWebActivity(mActivity,oauthUrl);
                                }
                            })
                            .show();
                }
                // Runs whether or not the dialog was shown, with true only when the cached link is
                // non-empty. It has no null check, so a listener must be set first.
                mGetSettingInfoListener.getSettingInfoCompleted(!TextUtils.isEmpty(oauthUrl));
            }
        }
    }

    public interface GetSettingInfoListener {
        void getSettingInfoCompleted(boolean hasOauthUrl);
    }

    public void setGetSettingInfoListener(GetSettingInfoListener getSettingInfoListener) {
        mGetSettingInfoListener=getSettingInfoListener;
    }
}
