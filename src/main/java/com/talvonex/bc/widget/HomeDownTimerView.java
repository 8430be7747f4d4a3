/*
 * Holds the remaining time in mSeconds. setTime stores and shows it. start posts mTick, which
 * decrements, redraws and reposts itself every second until the count reaches zero.
 */
package com.talvonex.bc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * An h:m:s countdown that ticks down each second until it reaches zero.
 */
public class HomeDownTimerView extends TextView {
    private long mSeconds;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // A count already at zero does nothing, and nothing is reposted, so the timer stops at
            // 00:00:00.
            if (mSeconds > 0) {
                mSeconds--;
                show();
                if (mSeconds > 0) {
                    postDelayed(this, 1000);
                }
            }
        }
    };

    public HomeDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int hours, int minutes, int seconds) {
        // The arithmetic is done in long: 1 h 2 m 5 s gives 3725 seconds.
        mSeconds = hours * 3600L + minutes * 60L + seconds;
        show();
    }

    public void start() {
        // Removing any pending tick first means a second start call cannot make the timer tick
        // twice a second.
        removeCallbacks(mTick);
        postDelayed(mTick, 1000);
    }

    public void setLayoutBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    private void show() {
        // 3725 seconds shows as 01:02:05. Hours are not wrapped, so 100 hours shows as 100:00:00.
        setText(String.format(Locale.CHINA, "%02d:%02d:%02d", mSeconds / 3600, mSeconds / 60 % 60, mSeconds % 60));
    }
}
