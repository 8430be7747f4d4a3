// Stand-in for the umeng share SDK (a vendor service that can't be had here): share() hands the text,
// link and image to Android's share sheet, then reports onStart and onResult to the callback.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        if (web != null) {
            this.image = web.getThumbImage();
        }
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        StringBuilder body = new StringBuilder();
        if (web != null) {
            append(body, web.getDescription());
            append(body, web.toUrl());
        }
        append(body, text);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (web != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (image != null && !TextUtils.isEmpty(image.toUrl())) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image.toUrl()));
        }
        try {
            // The platform only titles the chooser, and the user may pick any app, unlike umeng,
            // which shares straight to that platform.
            activity.startActivity(Intent.createChooser(send, String.valueOf(platform)));
            // onResult fires once the chooser opens, before anything is shared, and onCancel is
            // never called, unlike umeng, which reports the actual outcome.
            if (listener != null) {
                listener.onResult(platform);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
        }
    }

    private static void append(StringBuilder body, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(part);
        }
    }
}
