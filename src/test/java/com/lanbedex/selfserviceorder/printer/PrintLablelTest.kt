/*
 * Prints one receipt at each supported paper width and checks the text the printer SDK writes to
 * printer_output.txt in the app's files dir. Each width has its own divider length and name column
 * width, and the quantity column is half the name column except at 384, where it is 14. The global
 * paperWidth is put back in finally so later tests see the width they started with.
 */
package com.lanbedex.selfserviceorder.printer

import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.bean.ItemBean
import com.lanbedex.selfserviceorder.entity.PrintLabelEntity
import com.printer.sdk.PrinterConstants
import com.printer.sdk.PrinterInstance
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The receipt's rules and columns follow the paper width (384, 576 or 724 dots). */
class PrintLablelTest : KioskTest() {
    @Test
    fun receiptFitsEachPaperWidth() {
        val latte = ItemBean(null, null, null, 16.2, "1", false, "Latte", null, "P1", null, null, 1.0, 18.0, null, 1)
        val paper = File(app.filesDir, "printer_output.txt")
        val before = PrinterConstants.paperWidth
        try {
            // At 576, for example, the expected lines are a 32-dash rule and the name padded to
            // 18, then the quantity padded to 9, then the price.
            for ((width, rule, column) in listOf(Triple(384, 15, 14), Triple(576, 32, 18), Triple(724, 50, 22))) {
                PrinterConstants.paperWidth = width
                // Deleting first keeps an earlier width's output from satisfying this width's
                // checks.
                paper.delete()
                PrintLablel().doPrint(PrinterInstance.getPrinterInstance(app, null, null).apply { openConnection() },
                    PrintLabelEntity("NO-1", "Alice", "Lanbedex Cafe", "2024-01-01 10:00:00", listOf(latte), 18.0, 1.8, 0.0, 16.2, 1))
                val receipt = paper.readText()
                val second = if (width == 384) 14 else column / 2
                // The two characters plus column - 4 spaces line the amount up as if each
                // character took two cells.
                for (line in listOf("-".repeat(rule), "Latte".padEnd(column) + "1.0".padEnd(second) + "18.0", "应付" + " ".repeat(column - 4) + "￥16.2"))
                    assertTrue("$width:\n$receipt", receipt.contains("\n$line\n"))
            }
        } finally {
            PrinterConstants.paperWidth = before
        }
    }
}
