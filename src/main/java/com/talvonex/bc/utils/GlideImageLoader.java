/*
 * Adapts the banner library's loader to ImageUtils, turning each path into a string with
 * String.valueOf before loading it.
 */
package com.talvonex.bc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Draws the banner's images.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageUtils.setImage(context, String.valueOf(path), imageView);
    }
}
