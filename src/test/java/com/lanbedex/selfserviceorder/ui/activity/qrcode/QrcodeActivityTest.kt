/*
 * Covers payment after the order is created: which pay types SettleTypeActivity shows, the pay
 * code typed on QrcodeActivity and sent on Enter, the outcome of each pay request, and the idle
 * countdown back to the banner. Sent codes are caught from OkHttp's log. A java.util.logging
 * handler remembers the last POST endpoint, and when a form body line for a PayOrder endpoint
 * follows, it records that endpoint with the ScanCode from the Data JSON. The handler is added
 * before each test and removed after it.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.bean.PayResultBean
import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import com.lanbedex.selfserviceorder.ui.activity.preview.CheckoutTest
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlin.concurrent.thread

/** The enabled pay types, the scanned pay code sent on Enter by its pay type, the pay results, the idle return. */
class QrcodeActivityTest : CheckoutTest() {
    /** "PayOrder_X:code" for each pay request, read from the app's own OkHttp body log. */
    private val sent = mutableListOf<String>()
    /**
     * The app's HTTP log lines arrive on this java.util.logging logger, where the test reads them.
     */
    private val okHttpLog = Logger.getLogger("okhttp3.OkHttpClient")
    private val listener = object : Handler() {
        var url: String? = null
        // Log records arrive on request threads, and locking on sent updates url and the list
        // together.
        override fun publish(r: LogRecord) = synchronized(sent) {
            val m = r.message
            // For a "--> POST <url> <protocol>" line, the last path segment before the space gives
            // the endpoint, such as PayOrder_Alipay; a later line starting Auth= is the form body,
            // whose URL-decoded Data field holds the ScanCode.
            if (m.startsWith("--> POST ")) url = m.substringAfterLast('/').substringBefore(' ')
            else if (m.startsWith("Auth=") && url!!.startsWith("PayOrder")) sent += url + ":" +
                JsonParser.parseString(URLDecoder.decode(m.substringAfter("&Data="), "UTF-8")).asJsonObject["ScanCode"].asString
        }
        // Records go straight into sent, so flush and close have nothing to do.
        override fun flush() {}
        override fun close() {}
    }

    @Before fun listen() = okHttpLog.addHandler(listener)
    @After fun stopListening() = okHttpLog.removeHandler(listener)

    private fun QrcodeActivity.keys(typed: String) = typed.forEach { c ->
        val code = if (c == '\n') KeyEvent.KEYCODE_ENTER else KeyEvent.KEYCODE_0 + (c - '0')
        // Each character becomes a down and an up event: digits map onward from KEYCODE_0 and a
        // newline maps to Enter, so only digits and newlines are expected.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    private fun cartCount(add: Boolean = false): Int {
        val dao = KoinJavaComponent.get(ShoppingCartDao::class.java)
        var count = 0
        // Room rejects main-thread queries by default, so the DAO runs on a thread that is joined
        // before count is read.
        thread { if (add) dao.insertRecords(product("P2", 1)); count = dao.count() }.join()
        return count
    }

    /**
     * Starts the pay screen directly with a settle_type and an order bean, skipping the earlier
     * screens.
     */
    private fun payScreen(type: Int) = launch<QrcodeActivity>(Intent(app, QrcodeActivity::class.java)
        .putExtra("settle_type", type).putExtra("CREATE_ORDER_BEAN", CreateOrderBean("nope", "N0", "true", "15")))

    @Test
    fun wechatPayFailsUntilPaidThenClearsCartAndSucceeds() {
        prefs.edit().putBoolean("WECHAT_PAY_ENABLE", true).putBoolean("ALIPAY_ENABLE", false).commit()
        // A cart row exists before paying, so the emptied cart later shows that success clears it.
        assertEquals(1, cartCount(add = true))
        val confirm = toResult(alice, product("P2", 1))
        confirm.view<TextView>(R.id.tv_total_price).shows("合计：￥15.0")
        confirm.view<View>(R.id.tv_submit).performClick()
        val types = follow(SettleTypeActivity::class.java)
        // Only the enabled pay type is shown.
        assertEquals(View.GONE, types.view<View>(R.id.tv_alipay).visibility)
        assertEquals(View.VISIBLE, types.view<View>(R.id.tv_wechat_pay).visibility)
        types.view<View>(R.id.tv_wechat_pay).performClick()
        val pay = follow(QrcodeActivity::class.java)

        pay.keys("1234\n")
        // The order is not paid yet, so the first code fails with a toast asking to refresh the
        // pay code.
        idleUntil { lastToast() == "支付失败，请刷新支付码后重试" }
        assertFalse("the scanner's Enter must not click 取消", pay.isFinishing)
        // Marking the order from the pay screen's own extra as paid lets the next code succeed.
        backend.markPaid((pay.intent.getSerializableExtra("CREATE_ORDER_BEAN") as CreateOrderBean).orderId!!)
        pay.keys("5678\n")
        val done = follow(SettleSuccessActivity::class.java)
        assertEquals("支付成功", lastToast())
        // 1 件 is the one item paid.
        assertEquals("1 件", done.view<TextView>(R.id.tv_count_value).text.toString())
        idleUntil { cartCount() == 0 }
        // Both codes were sent to the WeChat endpoint, one request for each Enter.
        assertEquals(listOf("PayOrder_Weixin:1234", "PayOrder_Weixin:5678"), sent)
    }

    @Test
    fun alipaySendsEachScannedCodeOnEnterAndToastsErrorsAndCancel() {
        prefs.edit().putBoolean("WECHAT_PAY_ENABLE", true).putBoolean("ALIPAY_ENABLE", true).commit()
        val types = launch<SettleTypeActivity>(Intent(app, SettleTypeActivity::class.java)
            .putExtra("CREATE_ORDER_BEAN", CreateOrderBean("nope", "N0", "true", "15")))
        assertEquals(View.VISIBLE, types.view<View>(R.id.tv_wechat_pay).visibility)
        types.view<View>(R.id.tv_alipay).performClick()
        val pay = follow(QrcodeActivity::class.java)

        pay.keys("12")
        // The idle between the two halves must not split the code: 1234 is sent as one code on
        // Enter.
        shadowOf(Looper.getMainLooper()).idle()
        pay.keys("34\n")
        // One request goes out, and the reply toasts 订单不存在 (order not found).
        idleUntil { sent.size == 1 && lastToast() == "订单不存在" }
        pay.keys("56\n")
        // The latest dialog is the loading spinner shown during the pay request.
        val spinner = ShadowDialog.getLatestDialog()
        idleUntil { sent.size == 2 && !spinner.isShowing }
        assertEquals(listOf("PayOrder_Alipay:1234", "PayOrder_Alipay:56"), sent)
        backend.stop() // the pay request fails in transport: the message shows and the spinner goes
        try {
            pay.keys("78\n")
            // The spinner is showing while the request is in flight.
            assertTrue(spinner.isShowing)
            idleUntil { lastToast() == "请检查网络是否异常" && !spinner.isShowing }
        } finally {
            // The backend is restarted in finally so that later tests have one.
            backend.restart()
        }

        pay.setPayOrderAlipay(BaseEntity(PayResultBean("CANCEL"), null, true)) // the backend stand-in never cancels
        // The result handler runs synchronously here, so the toast is checked without idling.
        assertEquals("支付取消，请刷新支付码后重试", lastToast())
    }

    @Test
    fun sixtyIdleSecondsReturnToBannerAndScannerKeysRestartTheCount() {
        val clock = TestScheduler()
        // Set before launch so the countdown runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val pay = payScreen(2)
        clock.advanceTimeBy(30, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        // A key press at 30 s restarts the 60 s count: 59 s later the timer shows one second left
        // and nothing has opened.
        pay.keys("1")
        clock.advanceTimeBy(59, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("取消(1 S)", pay.view<TextView>(R.id.tv_time).text.toString())
        assertEquals(null, nextScreen())
        // The 60th second after the key press returns to the banner.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BannerActivity::class.java.name, nextScreen()?.component?.className)
    }
}
