// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): the affiliate ids sent with a trade.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.Map;

public class AlibcTaokeParams {
    public String pid;
    public String subPid;
    public String adzoneid;
    public Map<String, String> extraParams;
}
