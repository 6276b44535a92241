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
        // A null flag hides the tag, so a recycled row keeps none of an earlier item's tags.
        holder.setGone(R.id.tv_c, item.isC != true)
        holder.setGone(R.id.tv_z, item.isZ != true)
        holder.setText(R.id.title,item.name)
    }
}
