/*
 * Collects form fields, a flag and a dialog setting, then sends one Volley string request through
 * a single shared queue and reports the outcome, with the flag, to a NetAccessListener. A loading
 * dialog, when wanted and possible, opens before sending and closes on either outcome. Volley
 * delivers both callbacks on the main thread, so listeners may touch views.
 */
package com.talvonex.bc.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.talvonex.bc.R;
import com.talvonex.bc.utils.Token;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to the backend, built by {@link MQuery#request()}: its form fields, its flag and
 * whether the loading dialog shows while it runs. The reply comes back on the main thread.
 */
public class NetAccess {
    /**
     * The queue is shared by all requests and tied to the application context it was made from.
     * sQueueContext records that context so queue() can tell when a new queue is needed.
     */
    private static RequestQueue sQueue;
    private static Context sQueueContext;

    private final Context mContext;
    private final Map<String, String> mParams = new HashMap<>();
    private String mFlag = "";
    /**
     * True unless showDialog(false) is called; even then, a dialog opens only for an Activity
     * context.
     */
    private boolean mShowDialog = true;

    public interface NetAccessListener {
        void onAccessComplete(boolean success, String object, VolleyError error, String flag);
    }

    public NetAccess(Context context) {
        mContext = context;
    }

    public NetAccess setParams(Map<String, String> params) {
        // Fields add up across calls, and a repeated key keeps the last value given.
        mParams.putAll(params);
        return this;
    }

    /** For per-user screens: the saved token goes with the fields. */
    public NetAccess setParams2(Map<String, String> params) {
        setParams(params);
        mParams.put("token", Token.getToken(mContext));
        return this;
    }

    /**
     * Only copies the fields. Unlike setParams2 it adds no token, so callers put their own token
     * in the map.
     */
    public NetAccess setParams3(Map<String, String> params) {
        return setParams(params);
    }

    public NetAccess setFlag(String flag) {
        mFlag = flag;
        return this;
    }

    public NetAccess showDialog(boolean show) {
        mShowDialog = show;
        return this;
    }

    public void byPost(String url, NetAccessListener listener) {
        send(Request.Method.POST, url, listener);
    }

    public void byGet(String url, NetAccessListener listener) {
        // For GET the fields go into the URL, since Volley uses getParams only for request bodies.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        send(Request.Method.GET, builder.build().toString(), listener);
    }

    private void send(int method, String url, final NetAccessListener listener) {
        final Dialog dialog = mShowDialog ? showLoading() : null;
        // The flag and fields are copied now, so later setter calls on this builder do not change
        // a request already sent. Null values become empty strings before form encoding.
        final String flag = mFlag;
        final Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            params.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(dialog);
                listener.onAccessComplete(true, response, null, flag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(dialog);
                listener.onAccessComplete(false, null, error, flag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(false);
        queue(mContext).add(request);
    }

    private Dialog showLoading() {
        // No dialog is shown without an Activity, or for one that is finishing, since showing it
        // there would fail; the request then runs without one.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(mContext, R.style.LoadingProgressBar);
        dialog.setContentView(R.layout.loading);
        dialog.show();
        return dialog;
    }

    /**
     * Called from both callbacks. A null dialog, meaning none was shown, is ignored.
     */
    private static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // its window went away with the screen
            }
        }
    }

    /** One queue for the application. */
    private static synchronized RequestQueue queue(Context context) {
        // The queue is rebuilt only when the application context differs from the one it was made
        // with, and the old queue is stopped first. Any context of the same application reuses the
        // existing queue.
        if (sQueueContext != context.getApplicationContext()) {
            if (sQueue != null) {
                sQueue.stop();
            }
            sQueueContext = context.getApplicationContext();
            sQueue = Volley.newRequestQueue(sQueueContext);
        }
        return sQueue;
    }
}
