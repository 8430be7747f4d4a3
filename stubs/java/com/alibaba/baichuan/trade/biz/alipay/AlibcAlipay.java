// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): payment can't be had, so every payment
// fails; the last payment page asked for is kept.
package com.alibaba.baichuan.trade.biz.alipay;

import android.webkit.WebView;

public class AlibcAlipay {
    private static final AlibcAlipay INSTANCE = new AlibcAlipay();
    public static String lastUrl;

    public static AlibcAlipay getInstance() {
        return INSTANCE;
    }

    public void openAlipay(AlipayCallback callback, WebView webView, String url) {
        lastUrl = url;
        callback.a(-1, "payment unavailable");
    }
}
