/*
 * Shows a centred dialog built from popup_wifi_setting that either closes or opens the system
 * Wi-Fi settings screen. Listeners are attached in onCreate after super.onCreate, and both buttons
 * dismiss the popup.
 */
package com.lanbedex.selfserviceorder.base.popup

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.lanbedex.selfserviceorder.R
import com.lxj.xpopup.core.CenterPopupView

class EnterWifiSettingPopup(context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId() = R.layout.popup_wifi_setting

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<Button>(R.id.btn_sure).setOnClickListener {
            context.startActivity(Intent("android.settings.WIFI_SETTINGS").apply {
                putExtra("extra_prefs_show_button_bar", true)
                putExtra("extra_prefs_set_next_text", "完成")
                putExtra("extra_prefs_set_back_text", "返回")
                putExtra("wifi_enable_next_on_connect", false)
            })
            // The popup closes right after settings is launched, so it is gone when the user comes
            // back.
            dismiss()
        }
    }
}
