// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): a goods' detail page, given by the goods' id.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage extends AlibcBasePage {
    public final String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }
}
