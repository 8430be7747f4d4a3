/*
 * Wraps a context to read and write the saved shelf position in SPUtils' file, storing the number
 * as its decimal text.
 */
package com.talvonex.bc.utils;

import android.content.Context;

/**
 * Values kept across screens, such as the last selected category tab.
 */
public class LocalData {
    private static final String SHELF_POSITION = "shelf_position";
    private final Context mContext;

    private LocalData(Context context) {
        mContext = context;
    }

    public static LocalData init(Context context) {
        return new LocalData(context);
    }

    public int getShelfPosition() {
        // A missing value reads as 0. The number is parsed back from its text, so only
        // setShelfPosition should write this key.
        return Integer.parseInt(SPUtils.getPrefString(mContext, SHELF_POSITION, "0"));
    }

    public void setShelfPosition(int position) {
        SPUtils.setPrefString(mContext, SHELF_POSITION, String.valueOf(position));
    }
}
