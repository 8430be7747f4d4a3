/*
 * Tests SpannableStringUtils' size and image spans and PopupWindowUtils' window dimming on plain
 * Robolectric, without AppTestCase or the backend. assertSize checks one RelativeSizeSpan's range
 * and exact factor, and the tests find each span by a position inside it.
 */
package com.talvonex.bc;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvonex.bc.utils.DensityUtil;
import com.talvonex.bc.utils.PopupWindowUtils;
import com.talvonex.bc.utils.SpannableStringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The price spans and the dimming popups. */
@RunWith(RobolectricTestRunner.class)
public class TextAndPopupTest {

    private static void assertSize(Spanned text, Object span, int start, int end, float size) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
        assertEquals(size, ((RelativeSizeSpan) span).getSizeChange(), 0f);
    }

    @Test
    public void priceSpansShrinkTheSignAndTheDecimals() {
        // In "¥12.50" two spans shrink the text to 0.8: the sign [0,1) and ".50" [3,6), which
        // includes the point. "12" has no decimals and gets no span, and an empty string stays
        // empty.
        SpannableString price = SpannableStringUtils.setQcText("¥12.50");
        RelativeSizeSpan[] spans = price.getSpans(0, price.length(), RelativeSizeSpan.class);
        assertEquals(2, spans.length);
        assertSize(price, price.getSpans(0, 1, RelativeSizeSpan.class)[0], 0, 1, 0.8f);
        // The range 4–5 (the "5") picks out the decimals span, so the assertions do not depend on
        // the order getSpans returns.
        assertSize(price, price.getSpans(4, 5, RelativeSizeSpan.class)[0], 3, 6, 0.8f);
        assertEquals(0, SpannableStringUtils.setQcText("12").getSpans(0, 2, RelativeSizeSpan.class).length);
        assertEquals("", SpannableStringUtils.setQcText("").toString());

        // The given range [0,2), the two leading characters, is shrunk to a fixed 0.7.
        SpannableString sales = SpannableStringUtils.setRelativeSizeSpan("月销1000", 0, 2);
        assertSize(sales, sales.getSpans(0, 2, RelativeSizeSpan.class)[0], 0, 2, 0.7f);
    }

    @Test
    public void anImageSpanIsSizedToFourteenDpText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        SpannableString title = SpannableStringUtils.setImage(activity, "  标题", 0, 1, R.drawable.leixing1);
        ImageSpan image = title.getSpans(0, 1, ImageSpan.class)[0];
        // The icon is scaled to a square whose side is 14 dp in pixels, so the check follows the
        // screen density.
        int textSize = DensityUtil.dip2px(activity, 14);
        assertEquals(textSize, image.getDrawable().getBounds().height());
        assertEquals(textSize, image.getDrawable().getBounds().width());
    }

    @Test
    public void popupsDimTheWindowAndDismissingRestoresIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        WindowManager.LayoutParams window = activity.getWindow().getAttributes();
        // The window is dimmed as soon as the popup is built, before it is shown: alpha becomes
        // 0.7 and FLAG_DIM_BEHIND is set. dismiss sets alpha back to 1 and clears the flag.
        PopupWindowUtils dim = new PopupWindowUtils(activity, new TextView(activity));
        assertEquals(0.7f, window.alpha, 0f);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0);
        // pop_like is only the anchor for showAtLocation, with gravity 0 and no offset.
        dim.showAtLocation((View) activity.findViewById(R.id.pop_like), 0, 0, 0);
        dim.dismiss();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The boolean form with false leaves the window at alpha 1. The float form uses the given
        // alpha, 0.3 here, and its dismiss still returns the window to 1.
        new PopupWindowUtils(activity, new TextView(activity), false);
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
        PopupWindowUtils light = new PopupWindowUtils(activity, new TextView(activity), 0.3f);
        assertEquals(0.3f, activity.getWindow().getAttributes().alpha, 0f);
        light.showAtLocation((View) activity.findViewById(R.id.pop_like), 0, 0, 0);
        light.dismiss();
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
    }
}
