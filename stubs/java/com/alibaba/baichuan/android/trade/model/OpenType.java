// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): how a page opens.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    H5, Native
}
