/*
 * Fills each item_coupon row from an AvailableCouponBean with the amount after a yuan sign, the
 * validity range and the title.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.selectcoupon.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.AvailableCouponBean

class CouponAdapter : BaseQuickAdapter<AvailableCouponBean, BaseViewHolder>(R.layout.item_coupon, null) {
    override fun convert(holder: BaseViewHolder, item: AvailableCouponBean) {
        holder.setText(R.id.tv_price,"￥${item.amount}")
        // If either time is null, the string template prints it as the text null, giving for
        // example null~null.
        holder.setText(R.id.tv_valid,"${item.beginTime}~${item.endTime}")
        holder.setText(R.id.tv_desc,item.title)
    }

}
