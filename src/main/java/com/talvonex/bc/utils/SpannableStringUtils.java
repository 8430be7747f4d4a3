/*
 * Builds SpannableStrings for styled text. setImage puts a drawable, scaled to a 14dp text height,
 * over a range of characters. setQcText shrinks the currency sign and decimals of a price.
 * setRelativeSizeSpan shrinks a given range. Each method returns a new span string and keeps no
 * state.
 */
package com.talvonex.bc.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

public class SpannableStringUtils {

    /***
     * @param  context:上下文
     * @param  content:显示内容
     * @param  start:起始位置
     * @param  end:结束位置
     * @param  src_id:图片id
     */
    public static SpannableString setImage(Context context, String content, int start, int end, int src_id){
        SpannableString span = new SpannableString(content);
        Drawable d = context.getResources().getDrawable(src_id);
        // The image height is 14dp converted to pixels. The width keeps the drawable's aspect
        // ratio. For example, with a height of 42px and a 60×20 drawable, the width is 42*60/20 =
        // 126. Multiplying before dividing avoids integer truncation. A zero minimum height makes
        // the division throw ArithmeticException.
        int textSize = DensityUtil.dip2px(context, 14);
        int minimumHeight = d.getMinimumHeight();
        int minimumWidth = d.getMinimumWidth();
        int goodColorW = textSize * minimumWidth / minimumHeight;
        Log.i("zzzz",d.getMinimumWidth()+"    "+d.getIntrinsicWidth()+"   gao "+d.getMinimumHeight());
        d.setBounds(0, 0, goodColorW, textSize);
        ImageSpan image = new ImageSpan(d);
        // The image is drawn in place of the characters from start to end, so content must contain
        // that range.
        span.setSpan(image, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * An empty or null price returns an empty span instead of failing on charAt(0).
     */
    public static SpannableString setQcText(String price) {
        if (TextUtils.isEmpty(price)) {
            return new SpannableString("");
        }
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);//0.8f表示默认字体大小的0.8倍
        // Two span objects are needed because attaching one object again would move it to the new
        // range instead of adding a second one.
        RelativeSizeSpan sizeSpan1 = new RelativeSizeSpan(0.8f);//0.8f表示默认字体大小的0.8倍

        SpannableString ss = new SpannableString(price);
        // For "￥12.50", the "￥" at 0..1 and ".50" at 3..6 are drawn at 0.8 size, while "12" stays
        // full size.
        if (price.charAt(0) == '￥' || price.charAt(0) == '¥') {
            ss.setSpan(sizeSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (price.contains(".")) {
            int position = price.indexOf(".");
            ss.setSpan(sizeSpan, position, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * The length argument is used as the end index, not a count. For "12:30:45" with start 6 and
     * length 8, only "45" is shrunk. An end beyond the text throws IndexOutOfBoundsException.
     */
    public static SpannableString setRelativeSizeSpan(String time,int start,int length) {
        if (TextUtils.isEmpty(time)) {
            return new SpannableString("");
        }
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);//0.7f表示默认字体大小的0.7倍
        SpannableString ss = new SpannableString(time);
        ss.setSpan(sizeSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
