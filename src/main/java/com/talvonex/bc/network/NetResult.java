/*
 * Turns a Volley outcome into a yes or a no for the caller, showing a message through T whenever
 * the answer is no.
 */
package com.talvonex.bc.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.talvonex.bc.R;
import com.talvonex.bc.utils.T;

/**
 * Decides whether a reply can be used: a failed request, or a reply whose success isn't "1", shows
 * its reason and gives false.
 */
public class NetResult {
    public static boolean isSuccess(Context context, boolean success, String reply, VolleyError error) {
        if (!success || reply == null) {
            T.showMessage(context, context.getString(R.string.serverError));
            return false;
        }
        // A reply fastjson cannot read as an object, or one that reads to null and fails on
        // getString, ends in the catch and shows the server-error text. A reply whose success is
        // not "1" shows its own msg.
        try {
            JSONObject json = JSONObject.parseObject(reply);
            if ("1".equals(json.getString("success"))) {
                return true;
            }
            T.showMessage(context, json.getString("msg"));
        } catch (RuntimeException e) {
            T.showMessage(context, context.getString(R.string.serverError));
        }
        return false;
    }
}
