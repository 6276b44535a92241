package com.lanbedex.selfserviceorder.ui.popupwindow.selectgoods

import android.content.Context
import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * 选择商品
 */
class SelectGoodsPopup(context: Context) : PartShadowPopupView(context) {

    /**
     * Shows under its anchor view with only part of the screen shaded.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_goods
    }

}
