package com.lanbedex.selfserviceorder.ui.popupwindow.selectbeautifulicon

import android.content.Context
import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 美币抵扣弹窗
 */
class SelectBeautifulIconPopup(context: Context) : CenterPopupView(context) {

    /**
     * Only supplies the layout; the confirmation screen fills the labels and sets the listeners
     * before each show.
     */
    override fun getImplLayoutId(): Int {
        // CenterPopupView inflates this layout into its centred frame, and the caller looks up its
        // ids there.
        return R.layout.popup_select_beautiful_icon
    }
}
