/*
 * Tests TaoKouLing's paste-search popups over a started MainActivity. Each test builds a
 * TaoKouLing on the activity and shows one popup. It then clicks views in the popup's content and
 * checks the intent started next, whether the popup is still showing, and whether the clipboard
 * was emptied. The goods popup is checked instead through AlibcTrade.lastPage and the backend's
 * recorded requests. open runs before every test: it clears the static lastPage, which would
 * otherwise carry over between tests, and puts text on the clipboard so there is something to
 * clear.
 */
package com.talvonex.bc;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.talvonex.bc.ui.SearchActivity;
import com.talvonex.bc.ui.WebActivity;
import com.talvonex.bc.utils.TaoKouLing;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** TaoKouLing's paste-search popups, shown on the app's start screen. */
public class TaoKouLingTest extends AppTestCase {
    private MainActivity main;
    private ClipboardManager clipboard;

    @Before
    public void open() {
        AlibcTrade.lastPage = null;
        main = start(MainActivity.class, new Intent());
        clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "口令"));
    }

    /**
     * Reads lastPopup on every call, so after a new popup is shown it returns that popup's content
     * and not an earlier one.
     */
    private View popup() {
        return lastPopup().getContentView();
    }

    private boolean clipboardCleared() {
        // This expects the clip to be replaced by empty text. A removed clip would make
        // getPrimaryClip return null and throw here instead of giving false.
        return clipboard.getPrimaryClip().getItemAt(0).getText().length() == 0;
    }

    @Test
    public void eachSearchButtonOpensSearchWithItsType() {
        // Each view id is kept as a String so it can sit in a String[][] beside its search type,
        // and it is parsed back before the click.
        String[][] buttons = {{"" + R.id.iv_search, "buy_taobao"}, {"" + R.id.ll_jd_search, "buy_jingdong"},
                {"" + R.id.ll_pdd_search, "buy_pinduoduo"}};
        for (String[] button : buttons) {
            // The clipboard is refilled each round because the click in the previous round emptied
            // it.
            clipboard.setPrimaryClip(ClipData.newPlainText("", "口令"));
            new TaoKouLing(main).showUpgradeTBPop("夏季凉席");
            assertEquals("夏季凉席", text(popup(), R.id.tv_search_keyword));
            assertEquals("搜淘宝", text(popup(), R.id.tv_search_taobao));
            popup().findViewById(Integer.parseInt(button[0])).performClick();
            Intent search = nextStarted(main);
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(button[1], search.getStringExtra("search_type"));
            assertEquals(button[1], search.getStringExtra("SkipUIIdentifier"));
            assertEquals("夏季凉席", search.getStringExtra("keyword"));
            // All three buttons send type "2". Only search_type and SkipUIIdentifier change with
            // the button.
            assertEquals("2", search.getStringExtra("type"));
            assertFalse(lastPopup().isShowing());
            assertTrue(clipboardCleared());
        }
    }

    @Test
    public void switchesHideTheOtherSearchesOrThePopup() {
        // The switches are tried in steps. is_jd_open "0" hides only the JD row. Adding
        // is_pdd_open "0" hides the whole other-search row. indexsearch_onoff "1" keeps the popup
        // from showing at all.
        setting("is_jd_open", "0");
        new TaoKouLing(main).showUpgradeTBPop("口令");
        assertEquals(View.GONE, popup().findViewById(R.id.ll_jd_search).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.rl_other_search).getVisibility());
        setting("is_pdd_open", "0");
        new TaoKouLing(main).showUpgradeJdPop("口令", "https://u.jd.com/x");
        assertEquals(View.GONE, popup().findViewById(R.id.rl_other_search).getVisibility());
        // The JD popup is dismissed first. Otherwise, if the last call showed nothing, lastPopup
        // would still return this popup and the final isShowing check would fail for the wrong
        // reason.
        lastPopup().dismiss();
        setting("indexsearch_onoff", "1");
        new TaoKouLing(main).showUpgradePddPop("口令", "https://mobile.yangkeduo.com/x");
        assertFalse(lastPopup().isShowing());
    }

    @Test
    public void linksOpenInTheWebScreen() {
        // A JD short link pasted as a Taobao keyword makes the JD row open the web screen with
        // that link instead of a search.
        new TaoKouLing(main).showUpgradeTBPop("https://u.jd.com/AbC123");
        popup().findViewById(R.id.ll_jd_search).performClick();
        Intent shortLink = nextStarted(main);
        assertEquals(WebActivity.class.getName(), shortLink.getComponent().getClassName());
        assertEquals("https://u.jd.com/AbC123", shortLink.getStringExtra("url"));

        new TaoKouLing(main).showUpgradeJdPop("京东充电宝", "https://u.jd.com/goods?id=600011");
        popup().findViewById(R.id.ll_jd_search).performClick();
        assertEquals("https://u.jd.com/goods?id=600011", nextStarted(main).getStringExtra("url"));
        assertTrue(clipboardCleared());

        new TaoKouLing(main).showUpgradePddPop("拼多多苹果", "https://mobile.yangkeduo.com/goods.html?goods_id=600014");
        popup().findViewById(R.id.ll_pdd_search).performClick();
        assertEquals("https://mobile.yangkeduo.com/goods.html?goods_id=600014", nextStarted(main).getStringExtra("url"));

        new TaoKouLing(main).showUpgradeTBPop("口令");
        // The clip is filled only after the popup opens, so the later check shows that the close
        // button empties the clipboard itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "口令"));
        popup().findViewById(R.id.iv_close).performClick();
        assertFalse(lastPopup().isShowing());
        assertTrue(clipboardCleared());
    }

    @Test
    public void theGoodsPopupGoesToTaobaoThroughTrackingToTheCouponOrDetailPage() {
        // This popup takes a goods id and two more arguments. Its main button changes from a
        // search to a jump to the goods page.
        new TaoKouLing(main).showUpgradeTBPop("纯棉T恤", "600001", "0");
        assertEquals("跳详情", text(popup(), R.id.tv_search_taobao));
        popup().findViewById(R.id.iv_search).performClick();
        // The click first sends a set_open_id request to the backend and shows the page only after
        // the reply, so the test waits for lastPage.
        await("coupon page", () -> AlibcTrade.lastPage != null);
        // The backend's data decides the page. Item 600001 gets the coupon URL, and item 600008
        // below gets an AlibcDetailPage by id.
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=600001", ((AlibcPage) AlibcTrade.lastPage).getUrl());
        assertEquals("set_open_id", server.backend().records.get(0).getString("ctrl"));
        assertEquals("https", scheme("bc_order"));

        AlibcTrade.lastPage = null;
        new TaoKouLing(main).showUpgradeTBPop("不锈钢炒锅", "600008", "0");
        popup().findViewById(R.id.iv_search).performClick();
        await("detail page", () -> AlibcTrade.lastPage != null);
        assertEquals("600008", ((AlibcDetailPage) AlibcTrade.lastPage).itemId);

        AlibcTrade.lastPage = null;
        // When settings carry an oauth_url, the click fetches settings again and shows no trade
        // page. The test waits until six getset requests have been counted over the whole test.
        server.backend().data.getJSONObject("settings").put("oauth_url", "http://www.app-api.example/oauth");
        new TaoKouLing(main).showUpgradeTBPop("纯棉T恤", "600001", "0");
        popup().findViewById(R.id.iv_search).performClick();
        await("settings twice", () -> server.backend().requests.stream().filter(p -> "getset".equals(p.get("ctrl"))).count() == 6);
        // The extra idle gives a late show a chance to run before the test checks that none
        // happened.
        idle(300);
        assertNull(AlibcTrade.lastPage);
    }
}
