/*
 * Supplies banner pages from a list of ActionAndImageBean items and shows only each item's image.
 * onCreateHolder builds a full-size, centre-cropped image view with corners rounded by radius.
 * onBindView then loads the item's imageUrl into that view, and the action field is not read here.
 */
package com.lanbedex.selfserviceorder.base.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.selfserviceorder.bean.ActionAndImageBean
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.google.android.material.imageview.ShapeableImageView
import com.youth.banner.adapter.BannerAdapter

class CommandBannerAdapter(mDatas: List<ActionAndImageBean>,private var radius:Float = 0F) : BannerAdapter<ActionAndImageBean, CommandBannerAdapter.BannerViewHolder?>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ShapeableImageView(parent.context)
        // withCornerSize returns a new model, so it must be assigned back; a radius of 0 leaves
        // the corners square.
        imageView.shapeAppearanceModel = imageView.shapeAppearanceModel.withCornerSize(radius)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: ActionAndImageBean, position: Int, size: Int) {
        holder?.imageView?.loadImage(data.imageUrl)
    }

    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)


}
