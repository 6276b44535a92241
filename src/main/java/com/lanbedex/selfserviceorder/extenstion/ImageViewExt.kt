/*
 * Glide-based ImageView loaders: a circular one, and a plain one that also accepts raw bytes. A
 * blank URI skips URI loading and falls back to a resource.
 */
package com.lanbedex.selfserviceorder.extenstion

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.request.RequestOptions
import com.lanbedex.selfserviceorder.glide.GlideApp

/**
 * 圆形图片拓展类
 * @uri String 地址
 * @holder 占位图
 */
fun ImageView.loadCircleImage(uri: String? = null, holder: Int? = null) {
    // A blank URI sets the holder image directly, without Glide. Otherwise Glide loads a circle
    // crop and shows holder while loading, when holder is given.
    when {
        uri.isNullOrBlank() -> holder?.let { this.setImageResource(it) }
        holder == null -> GlideApp.with(this).load(uri)
            .apply(RequestOptions().circleCrop()).into(this)
        else -> GlideApp.with(this).load(uri)
            .apply(RequestOptions().placeholder(holder).circleCrop()).into(this)
    }
}

/**
 * 普通图片加载拓展类
 * @uri String 地址
 * @holder 占位图
 */
fun ImageView.loadImage(
    uri: String? = null,
    placeholder: Int? = null,
    @DrawableRes holder: Int? = null,
    byteArray: ByteArray? = null
) {
    // For a blank URI, holder becomes the view's background, not its image, and byteArray, if
    // given, is loaded by Glide as the image.
    when {
        uri.isNullOrBlank() -> {
            holder?.let { this.setBackgroundResource(it) }
            byteArray?.let {
                GlideApp.with(this).load(it).into(this)
            }
        }
        holder == null -> {
            if (placeholder == null)
                GlideApp.with(this).load(uri).into(this)
            else
                GlideApp.with(this).load(uri).placeholder(placeholder).into(this)
        }
        else -> GlideApp.with(this).load(uri).placeholder(placeholder ?: holder).into(this)
    }
}
