/*
 * Loads a URL into a view with Glide, showing bg_loading_image until the image arrives and
 * skipping Glide's default animation.
 */
package com.talvonex.bc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvonex.bc.R;

public class ImageUtils {
    public static void setImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.bg_loading_image).dontAnimate().into(imageView);
    }
}
