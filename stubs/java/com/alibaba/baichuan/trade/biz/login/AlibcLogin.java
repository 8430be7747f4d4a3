// Stand-in for the Alibaba trade SDK (a vendor service that can't be had here): Taobao sign-in with a local session. showLogin
// signs in at once; getSession() never returns null (its fields are empty before sign-in).
package com.alibaba.baichuan.trade.biz.login;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private final Session session = new Session();

    public static class Session {
        public String openId = "";
        public String nick = "";
        public String avatarUrl = "";
        public String topAccessToken = "";
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return !session.openId.isEmpty();
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        if (!isLogin()) {
            String id = UUID.randomUUID().toString().replace("-", "");
            session.openId = "tb" + id.substring(0, 12);
            session.nick = "tb_user_" + id.substring(12, 18);
            session.avatarUrl = "";
            session.topAccessToken = id;
        }
        // Always reports success with code 0; onFailure is never called, unlike the real SDK when
        // sign-in is cancelled or fails.
        callback.onSuccess(0);
    }
}
