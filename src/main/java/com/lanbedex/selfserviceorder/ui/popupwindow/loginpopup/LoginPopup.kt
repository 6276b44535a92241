/*
 * A centred password prompt. The confirm view compares the typed text with a fixed value; on a
 * match it closes the popup and opens SettingActivity, otherwise it shows a short error toast.
 * Cancel just closes it, and every dismissal clears the field so the next showing starts empty.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.loginpopup

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.Toast
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.ui.activity.setting.SettingActivity
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.popup_login.view.*

class LoginPopup(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_login
    }

    override fun onCreate() {
        super.onCreate()
        tv_cancel.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        tv_sure.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                val password = edt_password.text
                // Only an exact match passes, so extra spaces or an empty field fall through to
                // the error toast.
                if (password.toString() == "111111") {
                    dismiss()
                    context.startActivity(
                        Intent(
                            context,
                            SettingActivity::class.java,
                        )
                    )
                } else {
                    Toast.makeText(context, "密码错误", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    override fun onDismiss() {
        super.onDismiss()
        // Clearing here rather than in the click handlers covers cancel, a successful login and
        // any other way the popup closes.
        edt_password.setText(Editable.Factory.getInstance().newEditable(""))
    }
}
