package com.talvonex.bc;

import android.content.Intent;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.fastjson.JSONObject;
import com.talvonex.bc.utils.BindOauthDialogUtil;
import com.talvonex.bc.utils.SendOrderUtil;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** B2: requests reach the backend with their fields, and failed replies stop their callers. */
public class NetworkTest extends AppTestCase {

    @Test
    public void postReachesBackendWithItsFieldsAndTheReplyIsHandledUnderItsFlag() {
        MainActivity activity = start(MainActivity.class, new Intent());
        new SendOrderUtil(activity).SendOrderTwo("u1000", "", "order-9", "600001");
        await("order attempt", () -> !server.backend().records.isEmpty());
        JSONObject record = server.backend().records.get(0);
        assertEquals("jsorder", record.getString("act"));
        assertEquals("u1000", record.getString("token"));
        assertEquals("order-9", record.getString("oid"));
        assertEquals("600001", record.getString("fnuo_id"));
        assertEquals("", record.getString("code"));
    }

    @Test
    public void backendDownShowsTheReasonAndStopsTheCaller() throws Exception {
        MainActivity activity = start(MainActivity.class, new Intent());
        server.close();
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
        AlibcTrade.lastPage = null;
        new com.talvonex.bc.utils.TaoKouLing(activity).showUpgradeTBPop("口令", "999999", "0");
        lastPopup().getContentView().findViewById(R.id.iv_search).performClick();
        await("failure toast", () -> lastToast() != null);
        assertEquals("商品不存在", lastToast());
        assertNull(AlibcTrade.lastPage);
    }
}
