package com.lanbedex.selfserviceorder

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.lanbedex.selfserviceorder.host.BackendServer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Base of the app's tests: the real Application, the backend replacement on 127.0.0.1 (ApiRepo pointed at it
 * through its setting), and helpers to drive screens and wait for the answers that come back on the main thread.
 */
@RunWith(RobolectricTestRunner::class)
abstract class KioskTest {
    companion object {
        /**
         * Started once for all tests in this JVM. Port 0 lets the system pick a free port, and the
         * server's address is published as the system property.
         */
        val backend: BackendServer by lazy {
            BackendServer.start(0).also { System.setProperty("selfserviceorder.baseUrl", it.baseUrl()) }
        }
    }

    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs: SharedPreferences get() = app.getSharedPreferences("config", 0)

    @Before
    fun startBackend() {
        // Touching the property starts the server before the first test body runs.
        backend
    }

    @After
    fun tearDown() {
        // Koin, ARouter and the RxJava hooks are global and outlive each test's Application, so
        // they are reset here for the next test to set up again.
        stopKoin()
        ARouter.getInstance().destroy()
        LogisticsCenter.suspend()
        RxJavaPlugins.reset()
    }

    /** The device as staff leave it in the settings: a tenant chosen. */
    fun setTenant(id: Int = 1, name: String = "Lanbedex Cafe") {
        // commit writes before it returns, so the next screen already reads the tenant.
        prefs.edit().putInt("TENANT_ID", id).putString("TENANT_NAME", name).commit()
    }

    /** Runs the main looper until [done] holds (answers arrive from the backend on other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        // Polls every 20 ms. The condition is checked before the deadline on every pass, so one
        // met on the last pass still counts.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    inline fun <reified A : Activity> launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), A::class.java)): A =
        Robolectric.buildActivity(A::class.java, intent).setup().get()

    /** The next screen of this app that was asked for, skipping the system's (permission dialogs). */
    fun nextScreen(): Intent? {
        while (true) {
            // Each call takes intents off the queue, so skipped system intents are gone for later
            // calls.
            val next = shadowOf(app).nextStartedActivity ?: return null
            if (next.component?.packageName == app.packageName) return next
        }
    }

    /** Waits for the app to ask for [expected] and starts it, as the system would. */
    fun <A : Activity> follow(expected: Class<A>): A {
        var next: Intent? = null
        idleUntil { nextScreen()?.also { next = it } != null }
        org.junit.Assert.assertEquals(expected.name, next!!.component!!.className)
        // Built from the same intent, so the screen gets the extras the app sent.
        return Robolectric.buildActivity(expected, next).setup().get()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Throws NullPointerException when the activity has no view with that id.
     */
    fun <V : View> Activity.view(id: Int): V = findViewById<V>(id)!!
}
