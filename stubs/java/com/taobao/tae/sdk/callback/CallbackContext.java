// Stand-in for the Taobao SDK's result hook (a vendor service that can't be had here): the stand-ins
// start no activities of their own, so there is no result to handle.
package com.taobao.tae.sdk.callback;

import android.content.Intent;
import android.webkit.WebView;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data, WebView webView) {
    }
}
