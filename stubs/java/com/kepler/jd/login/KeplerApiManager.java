// Stand-in for the JD Kepler SDK (a vendor service that can't be had here): a JD page opens in whatever app takes the link.
package com.kepler.jd.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public KelperTask openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                         OpenAppAction action) {
        action.onStatus(OpenAppAction.OpenAppAction_start, url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Always reports the page as opened in an app; the real SDK also reports other outcomes,
        // such as no JD app installed.
        action.onStatus(OpenAppAction.OpenAppAction_result_APP, url);
        return new KelperTask(url);
    }
}
