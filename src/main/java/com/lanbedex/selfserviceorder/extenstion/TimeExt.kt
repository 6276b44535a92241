/*
 * Time helpers: parse a date string into epoch milliseconds, and split a millisecond duration into
 * zero-padded day, hour, minute and second strings, with an optional tenths digit.
 */
package com.lanbedex.selfserviceorder.extenstion

import java.text.DecimalFormat
import java.text.SimpleDateFormat

fun String.parseTimeStamp(pattern: String = "yyyy-MM-dd HH:mm:ss"): Long {
    return try {
        // SimpleDateFormat uses the device's default time zone. A string that does not match the
        // pattern throws, and the result is 0.
        SimpleDateFormat(pattern).parse(this).time
    } catch (e: Exception) {
        0
    }
}

/**
 * 返回 d,小时，m,s
 */
fun Long.getDHMS(): Array<String> {
    val formator = DecimalFormat("00")
    // Works in whole seconds, taking off days, then hours, minutes and seconds, e.g. 90061000 ms
    // gives 01, 01, 01, 01.
    val day = this / 1000 / (60 * 60 * 24)
    val hour = (this / 1000 - day * (60 * 60 * 24)) / (60 * 60)
    val min = (this / 1000 - day * (60 * 60 * 24) - hour * (60 * 60)) / 60
    val s = this / 1000 - day * (60 * 60 * 24) - hour * (60 * 60) - min * 60
    return try {
        arrayOf(
            formator.format(day),
            formator.format(hour),
            formator.format(min),
            formator.format(s)
        )
    } catch (e: Exception) {
        arrayOf("00", "00", "00", "00")
    }
}

fun Long.getDHMSM(): Array<String> {
    val formator = DecimalFormat("00")
    // The same split, done in milliseconds so the sub-second part is kept.
    val day = this / (24 * 60 * 60 * 1000)
    val hour = (this - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000)
    val min = (this - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000)
    val s =
        (this - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / (1000)
    // The leftover milliseconds are divided by 100, giving a single tenths digit: 1234 ms gives s
    // = 1 and ms = 2.
    val ms =
        ((this - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) - s * (1000)) / (100)
    return try {
        arrayOf(
            formator.format(day),
            formator.format(hour),
            formator.format(min),
            formator.format(s),
            ms.toString()
        )
    } catch (e: Exception) {
        arrayOf("00", "00", "00", "00", "0")
    }
}
