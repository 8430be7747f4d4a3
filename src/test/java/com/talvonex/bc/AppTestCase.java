/*
 * Starts the in-process backend before each test and points the JVM's HTTP and HTTPS proxy
 * properties and the default HTTPS socket factory at it, so the app's requests reach it; after
 * each test it closes the backend and dismisses leftover dialogs. Subclasses drive activities and
 * wait for replies in two ways. await runs the main looper until a condition holds, and idle runs
 * it for a fixed time to show that nothing changes. The remaining helpers read texts, toasts,
 * popups, started intents, preferences and the schemes of received requests.
 */
package com.talvonex.bc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvonex.bc.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import backend.Backend;
import backend.HttpProxyServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' harness: the backend stand-in runs in-process as the app's HTTP(S) proxy, and
 * replies are awaited by idling the main looper until a condition holds or a deadline passes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Replaced on each startBackend call, including the restart done mid-test in FreeTest, so
     * reads of server.backend() see only the current server's records.
     */
    protected HttpProxyServer server;

    @Before
    public void startBackend() throws Exception {
        server = Backend.start(0);
        // Both schemes go through the same local proxy, on whatever port the running server
        // reports rather than a fixed number.
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(server.port()));
        }
        // HTTPS connections opened through HttpsURLConnection use the server's client context for
        // their handshake with the proxy.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
    }

    @After
    public void stopBackend() throws Exception {
        server.close();
        // Any dialog a test leaves showing is dismissed once the server is closed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        // The condition is checked before the deadline, so one that already holds returns at once
        // after a single idle.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling runs callbacks posted to the main thread, such as reply handlers; the 5 ms
            // sleep gives background request threads time to finish.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs work posted during the same pass that made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** Lets replies arrive for a while, for the cases where nothing is to change. */
    public static void idle(long millis) {
        // For example, idle(300) makes roughly sixty passes of idling plus 5 ms sleeps.
        long until = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays a view out 480 px wide and the given height, as its screen would. */
    protected static void layOut(View view, int height) {
        // A RecyclerView creates its view holders only when laid out, so
        // findViewHolderForAdapterPosition needs this call first.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    /** The scheme of the last request for this act, as the backend stand-in received it. */
    protected String scheme(String act) {
        // The last matching URL wins; the result is null when the backend saw no request with that
        // act.
        String scheme = null;
        for (String url : server.backend().urls) {
            Uri uri = Uri.parse(url);
            if (act.equals(uri.getQueryParameter("act"))) {
                scheme = uri.getScheme();
            }
        }
        return scheme;
    }

    protected static void login(String token) {
        // The app reads its login token from this preference.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
    }

    protected static void setting(String key, String value) {
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass fixes the component, so callers pass an intent with extras only; setup carries
        // the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type,
                intent.setClass(RuntimeEnvironment.getApplication(), type));
        return controller.setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static PopupWindow lastPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static Intent nextStarted(Activity activity) {
        // Consumes the intent, unlike peekNextStartedActivity; returns null when no activity was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
