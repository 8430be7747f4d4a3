// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): a payment's result.
package com.alibaba.baichuan.trade.biz.alipay;

public class AliPayResult {
}
