/*
 * Supplies banner pages straight from a list of image URL strings, with no action data. Each
 * holder wraps a full-size, centre-cropped image view whose corners are rounded by radius.
 */
package com.lanbedex.selfserviceorder.base.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.google.android.material.imageview.ShapeableImageView
import com.youth.banner.adapter.BannerAdapter

class ImageBannerAdapter(mDatas: List<String>, private var radius: Float = 0F) : BannerAdapter<String?, ImageBannerAdapter.BannerViewHolder?>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ShapeableImageView(parent.context)
        imageView.shapeAppearanceModel = imageView.shapeAppearanceModel.withCornerSize(radius)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: String?, position: Int, size: Int) {
        // A null URL reaches loadImage unchanged, and a null holder skips binding entirely.
        holder?.imageView?.loadImage(data)
    }

    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)


}
