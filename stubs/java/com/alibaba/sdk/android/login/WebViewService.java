// Stand-in for the Alibaba web-view SDK (a vendor service that can't be had here): binding a web view
// gives it the app's own client.
package com.alibaba.sdk.android.login;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewService {
    public void bindWebView(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
