/*
 * Wraps Glide image loading. The void overloads queue an asynchronous load into an ImageView, with
 * full disk caching for URLs and an optional placeholder. The Bitmap overload instead blocks the
 * calling thread until the image is decoded at its original size, and ImageService calls it from
 * its worker thread to read image dimensions.
 */
package com.lanbedex.selfserviceorder.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.lanbedex.selfserviceorder.glide.GlideApp;

public class ImageLoader {

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * The placeholder resource shows in the view until the URL load completes.
     */
    public static void load(Context context, String url, ImageView imageView, int iconRes) {
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(iconRes)
                .into(imageView);
    }

    //加载本地图片静态
    public static void load(Context context, int iconRes, ImageView imageView) {
        Glide.with(context).load(iconRes).into(imageView);
    }

    /**
     * submit(...).get() waits for the decode, so this belongs off the main thread; SIZE_ORIGINAL
     * keeps the true pixel size, which callers read as the image dimensions.
     */
    public static Bitmap load(Context context, String url) {
        try {
            return GlideApp.with(context)
                    .asBitmap()
                    .load(url)

                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any load or decode failure ends here with null after the stack trace.
        return null;
    }

    public static void loadCircle(Context context, int iconRes, ImageView imageView) {
        Glide.with(context).load(iconRes)
                .into(imageView);
    }
}
