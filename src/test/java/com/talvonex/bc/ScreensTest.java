/*
 * Opens secondary screens the way the app does. A real caller such as ActivityJump or
 * ShareGoodsUtils fires the intent, the test takes it with nextStarted, and starts the target with
 * it, so the extras under test are the caller's own. Login session fields, settings and the
 * logged-in user are set beforehand to choose which path each screen takes.
 */
package com.talvonex.bc;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.talvonex.bc.ui.CreateShareActivity;
import com.talvonex.bc.ui.LoginPhoneUpgradeActivity;
import com.talvonex.bc.ui.LoginUpgradeActivity;
import com.talvonex.bc.ui.partner.ApplicationAgentActivity;
import com.talvonex.bc.utils.ActivityJump;
import com.talvonex.bc.utils.SPUtils;
import com.talvonex.bc.utils.ShareGoodsUtils;
import com.talvonex.bc.utils.Token;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the app opens from its other screens, opened by their callers. */
public class ScreensTest extends AppTestCase {

    @Test
    public void loginReturns1002OnceTheTaobaoLoginGivesAToken() {
        MainActivity main = start(MainActivity.class, new Intent());
        ActivityJump.toLogin(main);
        AlibcLogin.getInstance().getSession().openId = "tb_demo";
        LoginUpgradeActivity login = start(LoginUpgradeActivity.class, nextStarted(main));
        login.findViewById(R.id.login).performClick();
        await("login", login::isFinishing);
        assertEquals(1002, shadowOf(login).getResultCode());
        assertEquals("u1000", Token.getNewToken());
    }

    @Test
    public void aNewTaobaoUserBindsAPhoneAndIsLoggedIn() {
        AlibcLogin.getInstance().getSession().openId = "";
        LoginUpgradeActivity login = start(LoginUpgradeActivity.class, new Intent());
        login.findViewById(R.id.login).performClick();
        // peekNextStartedActivity leaves the intent in place, and nextStarted then takes it.
        await("phone screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        LoginPhoneUpgradeActivity phone = start(LoginPhoneUpgradeActivity.class, nextStarted(login));
        // The token handed to the phone screen must become the saved token and the key of the user
        // record in the backend.
        String token = phone.getIntent().getStringExtra("token");
        // The first tap with no phone entered must only produce the prompt toast.
        phone.findViewById(R.id.ok).performClick();
        assertEquals("请输入手机号", lastToast());
        ((EditText) phone.findViewById(R.id.phone)).setText("13912345678");
        phone.findViewById(R.id.ok).performClick();
        await("binding", phone::isFinishing);
        assertEquals(token, Token.getNewToken());
        assertEquals("13912345678", server.backend().users.get(token).getString("phone"));
        // Binding closes the login screen as well as the phone screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void createShareSharesTheBackendsTextAndImage() {
        // This setting makes the share utility open CreateShareActivity.
        setting("app_goods_fenxiang_type", "1");
        MainActivity main = start(MainActivity.class, new Intent());
        new ShareGoodsUtils(main).getTaobao("600001", "");
        CreateShareActivity share = start(CreateShareActivity.class, nextStarted(main));
        await("share content", () -> text(share, R.id.tv_content).length() > 0);
        assertTrue(text(share, R.id.tv_content).startsWith("复制这条信息￥"));
        share.findViewById(R.id.wechat_friend).performClick();
        // The share button starts a chooser-style intent whose EXTRA_INTENT holds the real share,
        // so the test unwraps it.
        Intent sent = nextStarted(share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text(share, R.id.tv_content), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("http://img.example/goods/600001.jpg"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void applyingForPartnerOpensShareEarn() {
        // Partner application needs a logged-in user. A successful apply stores all_fx_onoff as
        // "1" in preferences.
        login("u1000");
        MainActivity main = start(MainActivity.class, new Intent());
        ActivityJump.toUpdateVip(main);
        ApplicationAgentActivity agent = start(ApplicationAgentActivity.class, nextStarted(main));
        await("offer", () -> text(agent, R.id.tv_content).length() > 0);
        assertFalse(agent.isFinishing());
        agent.findViewById(R.id.ok).performClick();
        await("apply", agent::isFinishing);
        assertEquals("1", SPUtils.getPrefString(RuntimeEnvironment.getApplication(), "all_fx_onoff", ""));
    }
}
