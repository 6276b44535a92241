/*
 * Checks the staff password popup opened from the banner's settings button: a wrong password
 * toasts 密码错误 and opens nothing, while 111111 opens the settings screen.
 */
package com.lanbedex.selfserviceorder.ui.popupwindow.loginpopup

import android.widget.EditText
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import com.lanbedex.selfserviceorder.ui.activity.setting.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The banner's settings button opens the staff login; 111111 opens the settings, anything else toasts. */
class LoginPopupTest : KioskTest() {
    @Test
    fun passwordOpensSettingsOnlyWhenRight() {
        val banner = launch<BannerActivity>()
        banner.view<android.view.View>(R.id.btn_setting).performClick()
        val password = banner.view<EditText>(R.id.edt_password)
        password.setText("111112")
        banner.view<android.view.View>(R.id.tv_sure).performClick()
        assertEquals("密码错误", lastToast())
        assertNull(nextScreen())

        password.setText("111111")
        banner.view<android.view.View>(R.id.tv_sure).performClick()
        follow(SettingActivity::class.java)
        // After success the popup is gone from the banner, and its password field has been
        // cleared.
        assertNull(banner.findViewById(R.id.edt_password))
        assertEquals("", password.text.toString())
    }
}
