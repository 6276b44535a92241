/*
 * Promotion list adapter that draws a checked radio icon only on the row whose bound position
 * equals mCurrentPosition, and an unchecked icon with the promotion name on every other row.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.selectpromotion.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.PromotionBean

class OrderPromotionAdapter : BaseQuickAdapter<PromotionBean, BaseViewHolder>(R.layout.item_order_promotion) {

    /**
     * -1 matches no row, so nothing shows as checked until a position is set.
     */
    var mCurrentPosition = -1

    fun setCurrentPosition(position: Int) {
        mCurrentPosition = position
        // Rebinds all rows so the previously checked row also reverts to unchecked.
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: PromotionBean) {
        if (holder.bindingAdapterPosition == mCurrentPosition) {
            holder.setBackgroundResource(R.id.radio_btn, R.drawable.ic_checked)
        } else {
            holder.setBackgroundResource(R.id.radio_btn, R.drawable.ic_unchecked)
        }
        holder.setText(R.id.tv_promotion, item.name)
    }
}
