/*
 * Drives SplashActivity through its permission request with Robolectric. The helper answer reads
 * the last requested permissions from the activity's shadow and, only when the result is GRANTED,
 * grants them on the application before passing the result back as the system would. The granted
 * test routes RxJava's computation scheduler to a TestScheduler, so the splash delay passes only
 * when the test advances the clock.
 */
package com.lanbedex.selfserviceorder.ui

import android.content.pm.PackageManager
import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.ui.activity.SplashActivity
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The splash asks for storage, waits 3 s and opens the banner through ARouter; a refusal closes it. */
class StartUpTest : KioskTest() {
    private val clock = TestScheduler()

    private fun answer(splash: SplashActivity, result: Int) {
        val asked = shadowOf(splash).lastRequestedPermission
        // Granting on the app shadow first makes later permission checks agree with the result
        // handed in.
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { result })
    }

    @Test
    fun grantedSplashOpensBannerAfterThreeSeconds() {
        // Set before launch so the delay the splash schedules runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val splash = launch<SplashActivity>()
        answer(splash, PackageManager.PERMISSION_GRANTED)
        // Nothing opens at 2 s; the third second brings the banner.
        clock.advanceTimeBy(2, TimeUnit.SECONDS)
        assertEquals(null, nextScreen())
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        follow(BannerActivity::class.java)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun refusedSplashToastsAndCloses() {
        val splash = launch<SplashActivity>()
        answer(splash, PackageManager.PERMISSION_DENIED)
        // The refusal path uses no timer, so no clock override is needed here.
        idleUntil { splash.isFinishing }
        assertEquals("请授予所有权限", lastToast())
    }
}
