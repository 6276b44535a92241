/*
 * Binds a list of strings, one per item_good_detail row, by passing each to loadImage on the row's
 * iv ImageView with R.mipmap.img_example1 as the second argument. Passing null data to the base
 * adapter starts it with an empty list.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.extenstion.loadImage

/**
 * 详情适配器
 */
class GoodsDetailAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_good_detail,null){
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.itemView.findViewById<ImageView>(R.id.iv).loadImage(item,R.mipmap.img_example1)
    }
}
