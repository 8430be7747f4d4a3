// Stand-in for the Alibaba login SDK's result hook (a vendor service that can't be had here): the
// stand-ins start no activities of their own, so there is no result to handle.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
