/*
 * Opens the promotion popup for one order row when its spinner is clicked. The popup sits below
 * that row's spinner view with no animation, shadow, blur or status bar. A new
 * PromotionPopupCallback carrying this listener fills the popup once it is created.
 */
package com.lanbedex.selfserviceorder.adapter.delivery

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.ItemBean
import com.lanbedex.selfserviceorder.ui.popupwindow.itempromotionpopup.ItemPromotionPopup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.enums.PopupPosition

internal class ShopGoodsOrderListAdapterConvertClickListener(
    val holder: BaseViewHolder,
    val adapter: ShopGoodsOrderListAdapter,
    val item: ItemBean
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A new popup and a new callback are built on every click, so each opening reads the
        // item's promotions as they are at that moment.
        XPopup.Builder(adapter.context)
            .setPopupCallback(PromotionPopupCallback(this))
            .atView(holder.getView(R.id.spinner))
            .popupPosition(PopupPosition.Bottom)
            .popupAnimation(PopupAnimation.NoAnimation)
            .hasShadowBg(false)
            .hasStatusBar(false)
            .hasBlurBg(false)
            .asCustom(ItemPromotionPopup(adapter.context)).show()
    }

}
