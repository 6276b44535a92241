/*
 * Checks that each of nine print-service broadcasts, three ports times three steps, is answered by
 * a broadcast whose action carries the same port and step under the client receiver's prefix.
 */
package com.ixranix.sprt.yxz.printservice.client.receiver

import android.content.Intent
import com.lanbedex.selfserviceorder.KioskTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Each print-service broadcast (start, end, data on USB, net, Bluetooth) gets its client answer. */
class PrintServiceBroadcastReceiverTest : KioskTest() {
    @Test
    fun answersEveryServiceBroadcastOnItsPort() {
        val sent = shadowOf(app).broadcastIntents
        for (port in listOf("usbep1", "net", "bt")) for (step in listOf("start_print", "end_print", "parser_data")) {
            // Cleared for each pair, so only that pair's broadcasts are counted.
            sent.clear()
            app.sendBroadcast(Intent("com.sprt.yxz.printservice.service.PrinterService.${port}_$step")
                .putExtra("parserdata", byteArrayOf(0x1b, 0x40)))
            // The test's own broadcast is recorded too, so a second entry means an answer has been
            // sent.
            idleUntil { sent.size > 1 }
            assertEquals("com.sprt.yxz.printservice.client.receiver.PrintServiceBroadcastReceiver.${port}_$step", sent.last().action)
        }
    }
}
