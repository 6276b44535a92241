/*
 * Rounds a Double to two decimals by formatting it to text and parsing it back, e.g. 3.14159
 * becomes 3.14.
 */
package com.lanbedex.selfserviceorder.extenstion

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

//保留两位小数
fun Double.keepToDecimals(): Double {
    val df = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
    return df.format(this).toDouble()
}
