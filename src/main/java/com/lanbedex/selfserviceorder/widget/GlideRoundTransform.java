/*
 * Glide bitmap transformation that redraws the decoded image into a bitmap of the same size with
 * rounded corners. The corner radius is dp converted to pixels with the system display density,
 * and it defaults to 6dp. Because the radius lives in a static field, the most recently
 * constructed instance decides the radius that every instance draws with and writes into its cache
 * key.
 */
package com.lanbedex.selfserviceorder.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Shared by all instances and overwritten by each constructor call.
     */
    private static float radius = 0f;

    public GlideRoundTransform(Context context) {
        this(context, 6);
    }

    public GlideRoundTransform(Context context, int dp) {
        // Example: a density of 2.0 with the default 6dp gives a radius of 12 pixels.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output keeps the source's own size.
        return roundCrop(pool, toTransform);
    }

    /**
     * The cache key names this transformation and its radius, so results cached for one radius
     * are not taken for another.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((GlideRoundTransform.class.getName() + radius).getBytes(CHARSET));
    }

    /**
     * Every instance draws with the shared radius, so any two are the same transformation.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform;
    }

    @Override
    public int hashCode() {
        // A constant hash agrees with equals, which treats every instance as equal.
        return GlideRoundTransform.class.getName().hashCode();
    }

    private static Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Glide's BitmapPool.get returns a cleared bitmap of the requested size, so the pixels
        // outside the rounded rectangle stay transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the source pixels 1:1 inside the rectangle; CLAMP only matters past
        // the edges, which the full-size rectangle never reaches.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

}
