/*
 * Static helpers that open screens from a given Activity. Most build an explicit Intent to one
 * in-app screen, optionally with a "url" extra, and start it at once. One builds a custom-scheme
 * URI for an external app. Only toWebActivity checks its input first.
 */
package com.talvonex.bc.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talvonex.bc.ui.LoginUpgradeActivity;
import com.talvonex.bc.ui.WebActivity;
import com.talvonex.bc.ui.partner.ApplicationAgentActivity;
import com.talvonex.bc.widget.ToastUtil;

public class ActivityJump {

    /**
     * 跳转登录页
     */
    public static void toLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginUpgradeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转阿里百川页面
     */
    public static void toAliBaichuan(Activity activity,String url) {
        Intent intent=new Intent(activity, WebActivity.class);
        // The target address travels as the string extra named "url".
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    /**
     * 跳转webActivity
     */
    public static void toWebActivity(Activity activity,String url) {
        // A null or empty link shows a toast and returns without starting anything, so no blank
        // web page is opened.
        if (url==null || url.equals("") ) {
            ToastUtil.showToast("返回的链接无效！");
            return;
        }
        Intent intent=new Intent(activity,WebActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    /**
     * 跳转升级VIP页面
     */
    public static void toUpdateVip(Activity activity) {
        Intent intent=new Intent(activity,ApplicationAgentActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到拼多多APP
     */
    public static void toPinDuoDuo(Activity activity,String url) {
        // The caller's url is appended as a path after the custom scheme and host. ACTION_VIEW
        // then lets the system pick the handling app. If no installed app handles the scheme,
        // startActivity throws ActivityNotFoundException.
        String pinduoduoUrl = "pinduoduo://com.xunmeng.pinduoduo/" + url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pinduoduoUrl));
        activity.startActivity(intent);
    }
}
