/*
 * Shows a short toast through App.getContext(), so callers need no context of their own.
 */
package com.talvonex.bc.widget;

import android.widget.Toast;

import com.talvonex.bc.App;

public class ToastUtil {
    public static void showToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
