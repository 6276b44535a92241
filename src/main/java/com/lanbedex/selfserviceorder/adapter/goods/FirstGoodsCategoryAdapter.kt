/*
 * Shows a strip of goods categories in two layouts, chosen by each item's itemType, and highlights
 * the one at currentItem. Each category item's cover is loaded into an image view with Glide.
 * Setting currentItem redraws every row, and convert then picks the selected or plain background
 * by comparing the row position with it.
 */
package com.lanbedex.selfserviceorder.adapter.goods

import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.entity.HomeGroupEntity
import com.lanbedex.selfserviceorder.entity.HomeGroupEntity.Companion.TYPE_FIRST
import com.lanbedex.selfserviceorder.entity.HomeGroupEntity.Companion.TYPE_SECOND
import com.lanbedex.selfserviceorder.glide.GlideApp

class FirstGoodsCategoryAdapter :
    BaseMultiItemQuickAdapter<HomeGroupEntity, BaseViewHolder>() {

    /**
     * Adapter position of the selected category; the default 0 highlights the first row until
     * another is chosen.
     */
    var currentItem = 0
        set(value) {
            field = value
            // A full refresh is needed because both the old and new selected rows must be rebound
            // to swap their backgrounds.
            notifyDataSetChanged()
        }

    /**
     * Each itemType must be registered to a layout here, before binding; a type with no registered
     * layout has no view to inflate.
     */
    init {
        addItemType(TYPE_FIRST, R.layout.item_first_goods_category)
        addItemType(TYPE_SECOND, R.layout.item_first_goods_category_second)
    }


    override fun convert(holder: BaseViewHolder, item: HomeGroupEntity) {
        val rlTab = holder.getView<LinearLayout>(R.id.rl_tab)
        when (item.itemType) {
            TYPE_FIRST -> {

                // In the first layout, only positions 0 and 1 load a picture, each with its own
                // default; other positions bind no image.
                when (holder.bindingAdapterPosition) {
                    0 -> {
                        // When coverImage is null the let block is skipped and the elvis branch
                        // loads the bundled mipmap itself, so the row still shows the default
                        // icon.
                        item.cate.coverImage?.let {
                            GlideApp.with(context)
                                .load(it)
                                .placeholder(R.mipmap.ic_hot)
                                .into(holder.getView<ImageView>(R.id.iv_goods_pic_bg))
                        } ?: GlideApp.with(context)
                            .load(R.mipmap.ic_hot)
                            .placeholder(R.mipmap.ic_hot)
                            .into(holder.getView<ImageView>(R.id.iv_goods_pic_bg))

                    }

                    1 -> {
                        item.cate.coverImage?.let {
                            GlideApp.with(context)
                                .load(it)
                                .placeholder(R.mipmap.ic_cu)
                                .into(holder.getView<ImageView>(R.id.iv_goods_pic_bg))
                        } ?: GlideApp.with(context)
                            .load(R.mipmap.ic_cu)
                            .placeholder(R.mipmap.ic_cu)
                            .into(holder.getView<ImageView>(R.id.iv_goods_pic_bg))
                    }

                    // 其他的都是分类
                    else -> {
                    }
                }
            }

            // The second layout loads coverImage even when it is null, leaving Glide to show the
            // placeholder.
            TYPE_SECOND -> {
                GlideApp.with(context)
                    .load(item.cate.coverImage)
                    .placeholder(R.drawable.ic_hot_goods)
                    .into(holder.getView<ImageView>(R.id.iv_goods_pic))
            }

        }
        // 选中商品分类的时候改变商品分类的背景
        if (currentItem == holder.bindingAdapterPosition) {
            // Runs for both layouts after the image is bound, so the highlight depends only on
            // position, not on itemType.
            rlTab.setBackgroundResource(R.drawable.shape_home_tab_select_bg)
        } else {
            rlTab.setBackgroundResource(R.drawable.shape_brown_bg_no_border)
        }


    }


}
