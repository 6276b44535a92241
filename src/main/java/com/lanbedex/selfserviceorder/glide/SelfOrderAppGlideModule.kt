/*
 * Sets app-wide Glide defaults for every image request. Both the source data and the transformed
 * result are cached on disk, and images decode at full source size, preferring 16-bit RGB_565.
 */
package com.lanbedex.selfserviceorder.glide

import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL

@GlideModule
class SelfOrderAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setMemoryCache(null)
        builder.setDefaultRequestOptions(RequestOptions().apply {
            diskCacheStrategy(DiskCacheStrategy.ALL)
            format(DecodeFormat.PREFER_RGB_565)
            // SIZE_ORIGINAL ignores the target view's size, so a large photo is held at full
            // resolution even in a small view.
            override(SIZE_ORIGINAL, SIZE_ORIGINAL)
        })
        super.applyOptions(context, builder)
    }
}
