// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): the answer to a Taobao sign-in.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
