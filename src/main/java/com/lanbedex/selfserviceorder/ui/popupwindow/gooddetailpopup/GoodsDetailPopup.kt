/*
 * A popup that rises from the bottom with the goods_detail_popup layout and closes when iv_cancel
 * is tapped. It binds no goods data itself; it only wires up the close control.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.gooddetailpopup

import android.content.Context
import android.view.View
import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.goods_detail_popup.view.*

/**
 * 商品详情弹窗
 */
class GoodsDetailPopup(mContext: Context) : BottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.goods_detail_popup
    }

    override fun onCreate() {
        super.onCreate()
        iv_cancel.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }
}
