/*
 * Starts one activity of the app from system properties instead of checking anything, then reports
 * what the screen shows. run reads the activity name, an optional login token, clipboard text and
 * every extra.* property, and sets the token, clipboard and extras before the activity is started
 * so the screen sees them when it is created. After the waits it walks the window's views with
 * print and draws the window into a bitmap, with any popup that is still showing dimmed and
 * centred on top. It relies on the start, idle, login, lastPopup and lastToast helpers of
 * AppTestCase.
 */
package com.talvonex.bc;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric against the backend stand-in. Not a test; the README's
 * start command runs it: -Dactivity=NAME (default MainActivity; relative to com.talvonex.bc),
 * -Dextra.KEY=VALUE for each intent extra, -Dclipboard=TEXT. It lets the replies arrive, prints the
 * texts on the screen and writes target/screen-NAME.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestCase {

    @Test
    public void run() throws Exception {
        // A dotted name reaches a subpackage: "ui.WebActivity" loads
        // com.talvonex.bc.ui.WebActivity and is saved as screen-ui-WebActivity.png.
        String name = System.getProperty("activity", "MainActivity");
        Context app = RuntimeEnvironment.getApplication();
        // login runs before start, so whatever it stores is already in place when the activity is
        // created.
        if (System.getProperty("token") != null) {
            login(System.getProperty("token"));
        }
        // The clip is set before start so that a screen reading the clipboard when it opens finds
        // the text.
        if (System.getProperty("clipboard") != null) {
            ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("", System.getProperty("clipboard")));
        }
        Intent intent = new Intent();
        for (Map.Entry<Object, Object> e : System.getProperties().entrySet()) {
            if (e.getKey().toString().startsWith("extra.")) {
                intent.putExtra(e.getKey().toString().substring(6), e.getValue().toString());
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName("com.talvonex.bc." + name);
        Activity activity = start(type, intent);
        idle(3000);
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + name + " ====");
        print(root);
        // The popup is taken from the helper here, and it is drawn later only if it is still
        // showing after the extra clock step.
        PopupWindow popup = lastPopup();
        // one move of the clock runs the layout and draw passes that the replies asked for
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // createBitmap throws IllegalArgumentException for a zero width or height, so the decor
        // view must have been laid out by this point.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (popup != null && popup.isShowing()) {
            System.out.println("==== popup ====");
            View content = popup.getContentView();
            print(content);
            // The order matters: the screen is drawn first, then darkened with a translucent
            // black, and then the popup is drawn on top, so only the screen behind the popup is
            // dimmed.
            canvas.drawColor(Color.argb(100, 0, 0, 0));
            // The popup's own position is ignored and it is centred. For example, a 1080×1920 root
            // and an 800×600 content move the canvas by (140, 660).
            canvas.translate((root.getWidth() - content.getWidth()) / 2f, (root.getHeight() - content.getHeight()) / 2f);
            content.draw(canvas);
        }
        if (lastToast() != null) {
            System.out.println("==== toast: " + lastToast());
        }
        // FileOutputStream throws FileNotFoundException if the target directory does not exist.
        File out = new File("target", "screen-" + name.replace('.', '-') + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("==== screenshot: " + out.getAbsolutePath());
    }

    /**
     * Walks the tree depth-first in child order and prints each non-empty TextView, which includes
     * buttons and edit fields. A view that is INVISIBLE or GONE is skipped together with all of
     * its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
