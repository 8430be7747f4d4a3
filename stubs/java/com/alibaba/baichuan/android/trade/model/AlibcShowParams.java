// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): how a page is shown.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public final OpenType openType;

    public AlibcShowParams(OpenType openType, boolean backToApp) {
        this.openType = openType;
    }
}
