// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): the answer to a payment.
package com.alibaba.baichuan.trade.biz.alipay;

public interface AlipayCallback {
    void a(AliPayResult result);

    void a(int code, String msg);
}
