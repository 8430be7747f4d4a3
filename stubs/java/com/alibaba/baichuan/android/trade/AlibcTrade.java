// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here). Like a billing stand-in it never sells: every
// show() keeps the page it was asked for in lastPage and answers unpaid through onFailure.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static final int UNPAID = -1;
    /** The last page the app asked to show. */
    public static AlibcBasePage lastPage;

    public static int show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        lastPage = page;
        callback.onFailure(UNPAID, "unpaid");
        return 0;
    }

    public static int show(Activity activity, WebView webView, WebViewClient webViewClient,
                           WebChromeClient webChromeClient, AlibcBasePage page, AlibcShowParams showParams,
                           AlibcTaokeParams taokeParams, Map<String, String> exParams,
                           AlibcTradeCallback callback) {
        // Only a page with a URL is loaded into the given WebView here. A detail or cart page
        // loads nothing, which differs from the SDK, which shows those pages too. Both overloads
        // still end in the same unpaid failure.
        if (page.getUrl() != null) {
            webView.loadUrl(page.getUrl());
        }
        return show(activity, page, showParams, taokeParams, exParams, callback);
    }
}
