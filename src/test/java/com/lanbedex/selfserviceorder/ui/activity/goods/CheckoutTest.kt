/*
 * Covers the settle step from the goods screen, once for a walk-in and once for a member found by
 * scan code. cartToSettle checks that an empty cart only toasts, adds one Latte, closes the
 * product popup and opens the settle popup. scan clicks the member button, starts
 * GoodsSettleActivity with the intent that was sent, types the code as key events and feeds the
 * activity's result back to the goods screen. Both paths end in OrderPreviewActivity with the cart
 * JSON and the chosen customer.
 */
package com.lanbedex.selfserviceorder.ui.activity.goods

import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.ui.activity.preview.OrderPreviewActivity
import com.lanbedex.selfserviceorder.ui.activity.settle.GoodsSettleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** From a filled cart, settle as a walk-in or as a member whose code is scanned; both reach the order preview. */
class CheckoutTest : GoodsScreenTest() {
    private fun cartToSettle(): HomeGoodsListActivity = openGoods().apply {
        view<View>(R.id.tv_settle).performClick()
        // 购物车为空 means the cart is empty; no settle popup opens.
        assertEquals("购物车为空", lastToast())
        addLatte(1)
        // Closes the product popup that addLatte left open before settling.
        view<View>(R.id.iv_cancel).performClick()
        view<View>(R.id.tv_settle).performClick() // tenant 1: walk-in and scan-login both on
    }

    /** Opens the scan screen from the popup, types [code] as the scanner does and hands the result back. */
    private fun HomeGoodsListActivity.scan(code: String) {
        view<View>(R.id.constraint_vip).performClick()
        val asked = nextScreen()!!
        val scanner = Robolectric.buildActivity(GoodsSettleActivity::class.java, asked).setup().get()
        // The virtual keyboard map turns each character of the code into the key events a keyboard
        // would send.
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray())
            .forEach { scanner.dispatchKeyEvent(it) }
        // Typed characters alone do not finish the scanner; only Enter submits the code.
        assertFalse(scanner.isFinishing)
        scanner.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        assertTrue(scanner.isFinishing)
        val result = shadowOf(scanner)
        // receiveResult delivers the scanner's result code and intent to the goods activity as a
        // returning activity result.
        shadowOf(this).receiveResult(asked, result.resultCode, result.resultIntent)
    }

    @Test
    fun walkInReachesOrderPreview() {
        val goods = cartToSettle()
        goods.view<View>(R.id.tv_tourist).performClick()
        val preview = follow(OrderPreviewActivity::class.java)
        assertEquals("CU0", preview.customerBean!!.customerId)
        assertTrue(preview.customerBean!!.isSanKe)
        assertTrue(preview.productItemListJson!!.contains("\"P1\""))
        // The walk-in button is gone once it has been used.
        assertNull(goods.findViewById(R.id.tv_tourist))
    }

    @Test
    fun scannedMemberReachesOrderPreviewAndUnknownOneToasts() {
        val goods = cartToSettle()
        goods.scan("X999")
        // An unknown code toasts 会员不存在 (no such member), and the second scan opens the member
        // screen again from the same popup.
        idleUntil { lastToast() == "会员不存在" }
        goods.scan("M1001")
        val preview = follow(OrderPreviewActivity::class.java)
        assertEquals("Alice", preview.customerBean!!.nickName)
        assertEquals("CU1001", preview.customerBean!!.customerId)
        assertFalse(preview.customerBean!!.isSanKe)
        assertTrue(preview.productItemListJson!!.contains("\"P1\""))
    }
}
