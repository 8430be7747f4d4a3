// Stand-in for the umeng share SDK (a vendor service that can't be had here): the share targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only four targets; the umeng enum has many more.
     */
    WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
