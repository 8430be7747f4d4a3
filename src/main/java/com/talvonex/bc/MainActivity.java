/*
 * Shows the main layout and, each time the screen resumes, reads the text of the first clipboard
 * item; when there is some, it passes it to a new TaoKouLing's showUpgradeTBPop, run as a task
 * posted on the decor view.
 */
package com.talvonex.bc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talvonex.bc.utils.TaoKouLing;

/**
 * The app's start. Text on the clipboard is offered for a search through TaoKouLing's popup.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClipData clip = ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // A missing clip, a clip with no items and an item without text all give null, which
        // isEmpty treats like empty text, so no popup opens.
        final CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (!TextUtils.isEmpty(text)) {
            // the popup needs the window, which is attached after onResume
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    new TaoKouLing(MainActivity.this).showUpgradeTBPop(text.toString());
                }
            });
        }
    }
}
