/*
 * Centered popup showing the settle type layout, whose cancel icon dismisses the popup when
 * tapped.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.selectsettletype

import android.content.Context
import android.widget.ImageView

import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.CenterPopupView

class SelectSettleTypePopup(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
    }
    /**
     * Layout the CenterPopupView base uses as this popup's content.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_settle_type
    }
}
