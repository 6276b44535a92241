/*
 * Drives the checkout to the success screen for an order with nothing left to pay, then checks the
 * item count, the total, the printed receipt and the timed return to the banner. A printer is
 * registered with Robolectric's UsbManager shadow, and receipts are read back from a text file in
 * the app's files directory. RxJava's computation scheduler is swapped for a TestScheduler, so the
 * return happens only when the test moves that clock. The same intent is then replayed with the
 * USB permission revoked, to check printing after the permission broadcast.
 */
package com.lanbedex.selfserviceorder.ui.activity.qrcode

import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Looper
import android.widget.TextView
import com.lanbedex.selfserviceorder.R
import com.lanbedex.selfserviceorder.bean.CreateOrderBean
import com.lanbedex.selfserviceorder.net.BaseEntity
import com.lanbedex.selfserviceorder.ui.activity.banner.BannerActivity
import com.lanbedex.selfserviceorder.ui.activity.preview.CheckoutTest
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit

/** The success screen (and the confirmation's nothing-to-pay branch): count and total, the receipt on the USB printer, the idle return. */
class SettleSuccessActivityTest : CheckoutTest() {
    /**
     * Builds a device whose only configuration has one interface of the USB printer class; the
     * serial reader hands back the same serial, P-1, that the builder is given.
     */
    private fun usbPrinter(): UsbDevice {
        val config = UsbConfiguration(1, "receipt", 0, 100)
        config.setInterfaces(arrayOf(UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2)))
        return UsbDevice.Builder("/dev/bus/usb/001/002", 0x0483, 0x5720, 0, 0, 0, "Gprinter", "Receipt", "1.0",
            arrayOf(config), "P-1", false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = "P-1" })
    }

    @Test
    fun nothingToPayOpensSuccessThatPrintsTheReceiptAndReturnsToBanner() {
        setTenant()
        val printer = usbPrinter()
        val usb = shadowOf(app.getSystemService(UsbManager::class.java))
        // Permission is granted at once here, so the first receipt needs no broadcast; the end of
        // the test revokes it to cover the other path.
        usb.addOrUpdateUsbDevice(printer, true)
        val clock = TestScheduler()
        // Set before any screen is built, so a timer the success screen starts on the computation
        // scheduler runs on this clock and fires only through advanceTimeBy below.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val confirm = toResult(alice, product("P3", 2)) // 24 less 2 x 2
        confirm.view<TextView>(R.id.tv_total_price).shows("合计：￥20.0")
        // CreateOrder's answer when coupons and account money leave nothing to pay (beyond what the data allows)
        confirm.setCreateOrder(BaseEntity(CreateOrderBean("O-1", "NO-1", "false", "0"), null, true))

        val done = follow(SettleSuccessActivity::class.java)
        assertEquals("2 件", done.view<TextView>(R.id.tv_count_value).text.toString())
        assertEquals("20.0 元", done.view<TextView>(R.id.tv_total_price_value).text.toString())
        val paper = File(app.filesDir, "printer_output.txt")
        // The test idles until the file holds the payable line (应付) before reading the whole
        // receipt.
        idleUntil { paper.exists() && paper.readText().contains("应付") }
        val receipt = paper.readText()
        // Each expected line is checked with its trailing newline, so it must match up to the line
        // end, spacing included; the Green tea row has quantity 2.0 and amount 12.0 in fixed-width
        // columns.
        for (line in listOf("Lanbedex Cafe", "订单编号：NO-1", "客户：Alice", "Green tea         2.0      12.0", "应付              ￥20.0"))
            assertTrue(receipt, receipt.contains(line + "\n"))

        // Nine seconds leave the screen in place and the tenth opens the banner, which pins the
        // return delay at ten seconds; idling the main looper runs whatever the timer posted there
        // before nextScreen is checked.
        clock.advanceTimeBy(9, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, nextScreen())
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BannerActivity::class.java.name, nextScreen()?.component?.className)

        // without USB permission, the receipt is printed once the permission broadcast grants it
        usb.revokePermission(printer, app.packageName)
        // A second success screen built from the same intent now finds the printer without
        // permission.
        Robolectric.buildActivity(SettleSuccessActivity::class.java, done.intent).setup()
        app.sendBroadcast(Intent("com.android.usb.USB_PERMISSION").putExtra(UsbManager.EXTRA_DEVICE, printer)
            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        // The file now holds two receipts, one for each screen, so splitting on the order-number
        // line of NO-1 gives 3 pieces: the text before, between and after.
        idleUntil { paper.readText().split("订单编号：NO-1").size == 3 }
    }
}
