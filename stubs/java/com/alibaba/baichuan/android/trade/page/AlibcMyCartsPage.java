// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): the user's cart.
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
}
