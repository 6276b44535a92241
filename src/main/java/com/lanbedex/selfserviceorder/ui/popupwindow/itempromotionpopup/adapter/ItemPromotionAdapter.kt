package com.lanbedex.selfserviceorder.ui.popupwindow.itempromotionpopup.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.PromotionBean

/**
 * 选择优惠适配器
 */
class ItemPromotionAdapter : BaseQuickAdapter<PromotionBean, BaseViewHolder>(R.layout.item_spinner, null) {
    override fun convert(holder: BaseViewHolder, item: PromotionBean) {
        // A null flag leaves the tag's visibility as it was from an earlier, recycled binding.
        item.isC?.let { holder.setGone(R.id.tv_c, !it) }
        item.isZ?.let { holder.setGone(R.id.tv_z, !it) }
        holder.setText(R.id.title,item.name)
    }
}
