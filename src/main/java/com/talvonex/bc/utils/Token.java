/*
 * Derives login state from the saved token: isLogin is true whenever the stored value is
 * non-empty. It reads through App.getContext(), so callers need no context.
 */
package com.talvonex.bc.utils;

import android.content.Context;

import com.talvonex.bc.App;

/**
 * The logged-in user's token, saved as "token"; empty when logged out.
 */
public class Token {
    public static String getToken(Context context) {
        return SPUtils.getPrefString(context, Pkey.token, "");
    }

    public static String getNewToken() {
        return getToken(App.getContext());
    }

    public static boolean isLogin() {
        return !getNewToken().equals("");
    }
}
