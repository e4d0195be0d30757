/*
 * Loads images into an ImageView with Glide. Each public entry point first calls checkWebUrl,
 * which handles an empty URL or a URL not starting with "http" itself and returns true only for
 * URLs starting with "http". Those URLs then load with a tenth-size thumbnail and the given error
 * drawable. The no-cache variant turns off Glide's disk cache, and exceptions are logged or
 * swallowed rather than thrown to the caller.
 */
package com.gun0912.library.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class ImageUtils {

    public static void loadImageNocache(Context context, ImageView imageView, String url, int err_resId) {
        BaseloadImage(context, true, imageView, url, err_resId);
    }

    public static void loadImage(Context context, ImageView imageView, String url, int err_resId) {
        BaseloadImage(context, false, imageView, url, err_resId);
    }

    /**
     * no_cache chooses between the two public variants; err_resId is used as the error drawable
     * and, for an empty URL, set directly.
     */
    public static void BaseloadImage(Context context, boolean no_cache, ImageView imageView, String url, int err_resId) {

        try {

            if (!checkWebUrl(context, imageView, url, err_resId)) {
                return;
            }

            // thumbnail(0.1f) shows a copy at a tenth of the full size while the full image loads.
            DrawableRequestBuilder<String> builder = Glide.with(context).load(url).thumbnail(0.1f).error(err_resId);
            if (no_cache) {
                builder.diskCacheStrategy(DiskCacheStrategy.NONE);
            }

            builder.into(imageView);

        } catch (Exception e) {
            Log.e("devtag", e.toString());
        }

    }

    public static void loadImageWithListener(Context context, ImageView imageView, String url, int err_resId, RequestListener<String, GlideDrawable> callback) {
        try {
            // Same request as BaseloadImage with a caller listener and disk caching left on; any
            // exception is dropped silently.
            if (checkWebUrl(context, imageView, url, err_resId)) {

                Glide.with(context).load(url).thumbnail(0.1f).error(err_resId).listener(callback).into(imageView);
            }
        } catch (Exception e) {
        }
    }
	

    // Returns true only for http(s) urls; other inputs are handled here directly.
    private static boolean checkWebUrl(Context context, ImageView imageView, String url, int err_resId) {

        try {

            boolean result = false;
            // With an empty URL and err_resId -1, control falls to the next test: a null URL
            // throws there and the catch returns false, while "" is handed to Glide.
            if (TextUtils.isEmpty(url) && err_resId != -1) {
                imageView.setImageResource(err_resId);
            } else if (url.startsWith("http") == false) {
                // Local paths and other non-http strings load here without a thumbnail, and
                // returning false keeps the caller from loading them a second time.
                Glide.with(context).load(url).error(err_resId).into(imageView);
            } else {
                // The "http" prefix also matches "https".
                result = true;
            }

            return result;

        } catch (Exception e) {
            Log.e("devtag", e.toString());
            return false;
        }

    }

}
