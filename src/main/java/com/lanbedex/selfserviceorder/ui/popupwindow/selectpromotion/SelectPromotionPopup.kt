/*
 * Bottom sheet popup that only supplies the promotion selection layout; it binds no views or
 * listeners itself.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.selectpromotion

import android.content.Context

import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.BottomPopupView

class SelectPromotionPopup(context: Context):BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_promotion
    }
}
