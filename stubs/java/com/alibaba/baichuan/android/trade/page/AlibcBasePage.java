// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): a page the trade SDK is asked to show.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
    /** The page's web address, or null for a page the SDK builds itself. */
    public String getUrl() {
        return null;
    }
}
