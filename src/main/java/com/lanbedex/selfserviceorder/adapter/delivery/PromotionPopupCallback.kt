/*
 * Fills the promotion popup when it is created. Its RecyclerView gets a vertical list of the order
 * item's available promotions, plus one extra entry for choosing no promotion, and each row tap
 * goes to PromotionItemClickListener. The callback keeps the click listener that opened the popup,
 * so a tap can reach the original row, adapter and item.
 */
package com.lanbedex.selfserviceorder.adapter.delivery

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.PromotionBean
import com.lanbedex.selfserviceorder.ui.popupwindow.itempromotionpopup.ItemPromotionPopup
import com.lanbedex.selfserviceorder.ui.popupwindow.itempromotionpopup.adapter.ItemPromotionAdapter
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

internal class PromotionPopupCallback(val clickListener: ShopGoodsOrderListAdapterConvertClickListener) :
    SimpleCallback() {

    override fun onCreated(popupView: BasePopupView?) {
        // The cast holds because the popup is built with asCustom(ItemPromotionPopup); any other
        // popup type would throw ClassCastException here.
        val popup = popupView as ItemPromotionPopup
        val view = popup.findViewById<RecyclerView>(R.id.recyclerview)
        view.layoutManager = LinearLayoutManager(clickListener.adapter.context)
        val itemPromotionAdapter = ItemPromotionAdapter().apply {
            // When availablePromotions is null the safe calls give null to setList and no extra
            // entry is added; otherwise a copy gets the no-promotion entry appended last, so it
            // shows at the bottom.
            setList(clickListener.item.availablePromotions?.toMutableList()
                ?.apply {
                    // Extra entry for choosing no promotion
                    add(
                        PromotionBean(
                            "00000000-0000-0000-0000-000000000000",
                            false,
                            false,
                            "暂不使用优惠"
                        )
                    )
                })
        }.also {
            // Passing this callback lets the tap listener reach the order row through
            // clickListener.
            it.setOnItemClickListener(
                PromotionItemClickListener(
                    it,
                    popup,

                    this
                )
            )
        }
        view.adapter = itemPromotionAdapter
    }
}
