/*
 * A centred popup that shows the popup_account_set layout. Its only behaviour is closing itself
 * when tv_cancel is tapped.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.accountset

import android.content.Context
import android.view.View
import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.popup_account_set.view.*

class AccountSetPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_account_set
    }

    override fun onCreate() {
        super.onCreate()
        // Tapping cancel only dismisses the popup, and no other view in the layout gets a listener
        // here.
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
    }
}
