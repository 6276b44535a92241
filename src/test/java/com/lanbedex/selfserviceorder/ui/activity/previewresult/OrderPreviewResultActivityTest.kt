/*
 * Checks the member's confirmation screen reached from OrderPreviewActivity. Its header row shows
 * the account-money and coupon offers, the coupon popup changes the total, and the account-money
 * popup bounds what can be entered. Each amount is worked from the cart the test builds. The
 * second test runs under a locale whose decimal separator is a comma, while the popup's expected
 * texts keep a dot.
 */
package com.lanbedex.selfserviceorder.ui.activity.previewresult

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.ui.activity.preview.CheckoutTest
import com.lanbedex.selfserviceorder.ui.activity.qrcode.SettleTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** The member's confirmation with coupon or none, account money within its limits, and CreateOrder. */
class OrderPreviewResultActivityTest : CheckoutTest() {
    /**
     * Row 0 of the list is the header that carries the promotion, coupon and account-money fields.
     */
    private fun OrderPreviewResultActivity.header(id: Int) = list().row(0).findViewById<TextView>(id)

    @Test
    fun couponAndAccountMoneyThenCreateOrderOpensPayment() {
        val screen = toResult(alice, product("P4", 5)) // 140, "100 -> 15 off": 125
        val total = screen.view<TextView>(R.id.tv_total_price)
        total.shows("合计：￥125.0")
        assertEquals("可用美币30个", screen.header(R.id.tv_beautiful_icon_value).text.toString())
        assertEquals("有2张优惠券可用", screen.header(R.id.tv_coupon_value).text.toString())

        screen.header(R.id.tv_coupon_value).performClick()
        val coupons = screen.popup().findViewById<RecyclerView>(R.id.recyclerview)
        coupons.row(1).performClick() // C2: 20 off
        // 105 is 125 less coupon C2's 20.
        total.shows("合计：￥105.0")

        screen.header(R.id.tv_beautiful_icon_value).performClick()
        screen.popup().findViewById<View>(R.id.tv_discount_all).performClick() // the balance, under half of 105
        // The whole balance of 30 is filled in, since half of 105 is 52.5, which is above it.
        assertEquals("30", screen.popup().findViewById<EditText>(R.id.edt_beautiful_icon_count).text.toString())
        screen.popup().findViewById<View>(R.id.iv_sure).performClick()
        // 105 - 30 = 75, and the deduction also shows on its own line.
        total.shows("合计：￥75.0")
        assertEquals("-￥30.0", screen.view<TextView>(R.id.tv_order_beautiful_icon_value).text.toString())

        screen.header(R.id.tv_coupon_value).performClick()
        (coupons.adapter as BaseQuickAdapter<*, *>).footerLayout!!.getChildAt(0).performClick() // no coupon
        // Dropping the coupon gives 125 - 30 = 95, and the account money stays applied.
        total.shows("合计：￥95.0")

        screen.view<View>(R.id.tv_submit).performClick()
        // Submitting from the confirmation opens the pay type screen.
        follow(SettleTypeActivity::class.java)
    }

    @Test
    fun accountMoneyInputStaysWithinDeductibleAndBalance() = withLocale(Locale.GERMANY) { // prices use a decimal comma
        val screen = toResult(alice, product("P2", 3)) // 45: half of it, 22.5, is under the balance of 30
        screen.view<TextView>(R.id.tv_total_price).shows("合计：￥45.0")
        assertEquals("订单促销：暂不使用优惠", screen.header(R.id.tv).text.toString()) // under 50: none applies
        screen.header(R.id.tv_beautiful_icon_value).performClick()
        val popup = screen.popup()
        val count = popup.findViewById<EditText>(R.id.edt_beautiful_icon_count)
        // The deductible cap is half of the total, 22.5, written with a dot despite the locale.
        assertEquals("*当前订单可抵扣美币数22.5个，每个美币可抵扣1元", popup.findViewById<TextView>(R.id.tv_protocol).text.toString())
        popup.findViewById<View>(R.id.iv_sure).performClick()
        // Confirming with an empty field only toasts 请输入使用美币数, a request to enter an amount.
        assertEquals("请输入使用美币数", lastToast())
        // Each pair is the typed text and what the field keeps: 23 is over the 22.5 cap and -1 is
        // negative, so both are cleared, while 22.5 and 0 stay.
        for ((typed, kept) in listOf("23" to "", "-1" to "", "22.5" to "22.5", "0" to "0")) {
            count.setText(""); count.setText(typed)
            assertEquals(typed, kept, count.text.toString())
        }
        popup.findViewById<View>(R.id.tv_discount_all).performClick()
        assertEquals("22.5", count.text.toString())
        popup.findViewById<View>(R.id.iv_sure).performClick()
        // 45 - 22.5 = 22.5.
        screen.view<TextView>(R.id.tv_total_price).shows("合计：￥22.5")
    }

    private fun withLocale(locale: Locale, run: () -> Unit) {
        val saved = Locale.getDefault()
        Locale.setDefault(locale)
        // The default locale is shared by the whole JVM, so it is restored even when the test
        // fails.
        try { run() } finally { Locale.setDefault(saved) }
    }
}
