/*
 * A popup attached to an anchor view that shows the popup_item_promotion layout and adds no
 * behaviour of its own.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.itempromotionpopup

import android.content.Context
import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.AttachPopupView

class ItemPromotionPopup(context: Context) : AttachPopupView(context) {


    override fun getImplLayoutId(): Int {
        return R.layout.popup_item_promotion
    }

}
