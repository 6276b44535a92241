/*
 * Binds each order line to item_shop_goods_order_list: cover, name, price, quantity and the name
 * of the line's promotion. When the adapter is built with canSelectPromotion, each bind puts a
 * click listener on the promotion label and hands it the holder, this adapter and the item.
 * Callers register their promotion callback with setSelectPromotionListener.
 */
package com.lanbedex.selfserviceorder.adapter.delivery

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.ItemBean
import com.lanbedex.selfserviceorder.bean.PromotionBean
import com.lanbedex.selfserviceorder.extenstion.keepToDecimals
import com.lanbedex.selfserviceorder.extenstion.loadImage

/**
 * 订单商品列表适配器
 * @param canSelectPromotion whether a tap on a line's promotion opens the promotion picker
 */
class ShopGoodsOrderListAdapter(private val canSelectPromotion: Boolean = true) :
    BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item_shop_goods_order_list) {

    /**
     * Called with the line's index in the data and the chosen promotion; a no-op until set.
     */
    var selectPromotionListener: (position: Int, bean: PromotionBean) -> Unit = { _, _ -> }
        /**
         * Only setSelectPromotionListener can change it, while the click listener, which is given
         * this adapter, can read it.
         */
        private set

    fun setSelectPromotionListener(listener: (position: Int, bean: PromotionBean) -> Unit) {
        selectPromotionListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ItemBean) {
        holder.getView<ImageView>(R.id.iv_cover).loadImage(item.coverImage)
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_price, "￥${item.currentPrice?.keepToDecimals()}")
        holder.setText(R.id.tv_quantity, "x${item.quantity?.toInt()}")
        // A line with no promotion shows 暂不使用优惠 in the label.
        holder.setText(R.id.spinner, item.promotion?.name ?: "暂不使用优惠")
        if (canSelectPromotion) {
            // Set again on every bind, so a recycled row's label acts on the item it now shows and
            // not on the one it showed before.
            holder.getView<TextView>(R.id.spinner)
                .setOnClickListener(ShopGoodsOrderListAdapterConvertClickListener(holder, this, item))
        }
    }
}
