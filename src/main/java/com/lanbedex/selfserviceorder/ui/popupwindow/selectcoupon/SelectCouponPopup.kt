/*
 * A bottom popup that only shows the popup_select_coupon layout, with no behaviour beyond the base
 * class.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.selectcoupon

import android.content.Context
import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.BottomPopupView

class SelectCouponPopup(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_coupon
    }
}
