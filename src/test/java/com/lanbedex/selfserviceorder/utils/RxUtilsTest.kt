/*
 * Feeds errors through RxUtils.processGlobalError with a screen as target, checks what the screen
 * shows, then checks its loading and success states. A plain failure only toasts the exception
 * text. A connection failure toasts a network message; in an activity it also shows a popup whose
 * button opens the Wi-Fi settings, while in a fragment the Wi-Fi settings open at once.
 */
package com.lanbedex.selfserviceorder.utils

import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.application.PathConstant
import com.lanbedex.selfserviceorder.base.IView
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.ConnectException

/** A screen's request errors (processGlobalError into BaseActivity / BaseFragment) and its loading states (Gloading). */
class RxUtilsTest : KioskTest() {
    private fun fail(screen: IView, error: Throwable) {
        // Both subscriber callbacks are empty, so the error stops here once the transformer has
        // handled it and does not reach RxJavaPlugins as undeliverable.
        Observable.error<BaseEntity<Any>>(error).compose(RxUtils.processGlobalError(screen)).subscribe({}, {})
    }

    @Test
    fun connectionFailureShowsMessageAndWifiPopup() {
        val screen = launch<BannerActivity>()
        fail(screen, IllegalStateException("bad answer"))
        // Other exceptions toast their toString after the 其他异常 prefix and open no popup.
        assertEquals("其他异常:java.lang.IllegalStateException: bad answer", lastToast())
        assertNull(screen.findViewById(R.id.btn_sure))

        fail(screen, ConnectException("refused"))
        assertEquals("请检查网络是否异常", lastToast())
        screen.view<View>(R.id.btn_sure).performClick()
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).nextStartedActivity.action)
        assertNull(screen.findViewById(R.id.btn_sure))
    }

    @Test
    fun connectionFailureInAFragmentOpensWifiSettings() {
        val screen = launch<BannerActivity>()
        val page = ARouter.getInstance().build(PathConstant.GOODS_LIST_FRAGMENT)
            .withString("PRODUCT_ITEM_LIST_JSON", "[]").navigation() as Fragment
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        fail(page as IView, ConnectException("refused"))
        assertEquals("请检查网络是否异常", lastToast())
        // Unlike the activity, the fragment opens the Wi-Fi settings without a popup.
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).nextStartedActivity.action)
        assertNull(screen.findViewById(R.id.btn_sure))
    }

    @Test
    fun loadingStatesShowThroughGloading() {
        val screen = launch<BannerActivity>()
        screen.showLoading()
        // The loading state shows as a dialog, picked up here as the latest one created;
        // showSuccess hides it again.
        val spinner = ShadowDialog.getLatestDialog()
        assertTrue(spinner.isShowing)
        screen.showSuccess()
        assertFalse(spinner.isShowing)
    }
}
