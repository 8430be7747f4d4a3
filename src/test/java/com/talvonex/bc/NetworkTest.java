/*
 * Checks the two failure paths of a request: an unreachable backend and a reply the backend
 * rejects. Each test starts a real request from an app utility, waits for the toast carrying the
 * reason, then proves the caller's follow-up never ran.
 */
package com.talvonex.bc;

import android.content.Intent;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.talvonex.bc.utils.BindOauthDialogUtil;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Failed requests and replies show their reason and stop their callers (fields sent: HelpersTest). */
public class NetworkTest extends AppTestCase {

    @Test
    public void backendDownShowsTheReasonAndStopsTheCaller() throws Exception {
        MainActivity activity = start(MainActivity.class, new Intent());
        // The server closes after MainActivity has started, so only requests sent from here on
        // meet the dead backend.
        server.close();
        // Stays null unless the listener fires, so null after the toast proves the caller stopped.
        AtomicReference<Boolean> shown = new AtomicReference<>();
        BindOauthDialogUtil util = new BindOauthDialogUtil(activity);
        util.setGetSettingInfoListener(shown::set);
        util.showBindOauthDialog();
        await("failure toast", () -> lastToast() != null);
        assertEquals(activity.getString(R.string.serverError), lastToast());
        assertNull(shown.get());
    }

    @Test
    public void aReplyWithSuccessZeroShowsItsMessageAndStopsTheCaller() {
        MainActivity activity = start(MainActivity.class, new Intent());
        // lastPage is cleared first so that a null at the end means no trade page opened during
        // this test.
        AlibcTrade.lastPage = null;
        new com.talvonex.bc.utils.TaoKouLing(activity).showUpgradeTBPop("口令", "999999", "0");
        // The search icon in the popup sends the lookup whose rejection is checked below.
        lastPopup().getContentView().findViewById(R.id.iv_search).performClick();
        await("failure toast", () -> lastToast() != null);
        assertEquals("商品不存在", lastToast());
        assertNull(AlibcTrade.lastPage);
    }
}
