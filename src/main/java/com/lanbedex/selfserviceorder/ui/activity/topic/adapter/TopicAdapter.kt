/*
 * Binds each TopicData to an item_topic row. It gives the row's ScaleImageView the item's width
 * and height, then loads the image URL from actionAndImageBean.
 */
package com.lanbedex.selfserviceorder.ui.activity.topic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.extenstion.loadImage
import com.lanbedex.selfserviceorder.service.ScaleImageView
import com.lanbedex.selfserviceorder.service.TopicData

class TopicAdapter : BaseQuickAdapter<TopicData, BaseViewHolder>(R.layout.item_topic){

    override fun convert(holder: BaseViewHolder, item: TopicData) {
        with(holder.itemView){
            findViewById<ScaleImageView>(R.id.iv).apply {
                // The size is set before the image load starts.
                setInitSize(item.width,item.height)
                loadImage(item.actionAndImageBean.imageUrl)
            }
        }
    }
}
