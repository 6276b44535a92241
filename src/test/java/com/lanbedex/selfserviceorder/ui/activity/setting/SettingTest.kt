/*
 * Checks the settings screen: the device number, name and tenant shown on opening, the account
 * popup that signs in and lists tenants to pick, saving the device name, the update download that
 * ends in an install request, and exit. Stored values are checked in prefs and messages through
 * lastToast. Tenant rows carry no ids, so they are found by their text.
 */
package com.lanbedex.selfserviceorder.ui.activity.setting

import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

/** The settings screen (its network calls all go to tenant 2 or the default, both served alike). */
class SettingTest : KioskTest() {
    private fun SettingActivity.click(id: Int) = view<View>(id).performClick()

    /**
     * Searches depth-first from this view and returns the first TextView, in child order, whose
     * text equals the given string exactly, or null when none does.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun showsDeviceIdNameAndTenant() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        prefs.edit().putString("DEVICE_NAME", "Kiosk 1").commit()
        setTenant()
        val setting = launch<SettingActivity>()
        // The device number is derived from the ANDROID_ID set above, so this expected value holds
        // only for the id abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", setting.view<TextView>(R.id.edt_device_num).text.toString())
        assertEquals("Kiosk 1", setting.view<EditText>(R.id.edt_device_name).text.toString())
        assertEquals("Lanbedex Cafe", setting.view<TextView>(R.id.edt_device_account_set).text.toString())
    }

    @Test
    fun accountPopupSignsInAndPicksTenant() {
        val setting = launch<SettingActivity>()
        setting.click(R.id.edt_device_account_set)
        setting.view<EditText>(R.id.edt_username).setText("admin")
        setting.view<EditText>(R.id.edt_password).setText("654321")
        setting.click(R.id.tv_sure)
        // A wrong password keeps the popup open and only toasts; the answer arrives
        // asynchronously, hence the wait.
        idleUntil { lastToast() == "用户名或密码错误" }

        setting.view<EditText>(R.id.edt_password).setText("123456")
        setting.click(R.id.tv_sure)
        val content = setting.view<View>(android.R.id.content)
        // With the right password the login gives way to a list of tenants, searched under the
        // content view because the rows have no id.
        idleUntil { content.withText("Lanbedex Tea House") != null }
        assertEquals(null, setting.findViewById(R.id.edt_username))
        // Whatever the screen stores under PASSWORD must differ from the typed text.
        assertNotEquals("the password is kept in plain text", "123456", prefs.getString("PASSWORD", null))
        // Picking the second tenant stores its id 2 and its name, and shows the name in the
        // account field.
        content.withText("Lanbedex Tea House")!!.performClick()
        assertEquals(2, prefs.getInt("TENANT_ID", 0))
        assertEquals("Lanbedex Tea House", prefs.getString("TENANT_NAME", null))
        assertEquals("Lanbedex Tea House", setting.view<TextView>(R.id.edt_device_account_set).text.toString())
    }

    @Test
    fun savesDeviceNameOnlyWithNameAndTenant() {
        val setting = launch<SettingActivity>()
        // The name is checked before the tenant: with both missing only the name message shows,
        // and the tenant message appears once a name is typed.
        setting.click(R.id.tv_submit)
        assertEquals("请输入设备名", lastToast())
        setting.view<EditText>(R.id.edt_device_name).setText("Front kiosk")
        setting.click(R.id.tv_submit)
        assertEquals("请先选择账套", lastToast())

        setTenant()
        setting.click(R.id.tv_submit)
        // With both present the name is saved and the screen closes itself.
        idleUntil { setting.isFinishing }
        assertEquals("设置成功", lastToast())
    }

    @Test
    fun updateCheckDownloadsAndInstallsApk() {
        val setting = launch<SettingActivity>()
        setting.click(R.id.tv_update)
        var install: Intent? = null
        // nextStartedActivity hands out each started intent only once, so the intent is kept in
        // install as soon as it appears.
        idleUntil { shadowOf(app).nextStartedActivity?.also { install = it } != null }
        assertEquals("最新版本正在下载中，请不要退出此页面", lastToast())
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
    }

    @Test
    fun exitFinishesScreensAndKillsProcess() {
        val banner = launch<BannerActivity>()
        val setting = launch<SettingActivity>()
        setting.click(R.id.tv_exit_app)
        // Exit finishes every open screen, the banner below included, and then kills the app's own
        // process.
        assertTrue(banner.isFinishing && setting.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
