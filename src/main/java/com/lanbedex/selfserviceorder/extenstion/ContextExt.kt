package com.lanbedex.selfserviceorder.extenstion

import android.content.Context
import android.widget.Toast

/**
 * Context扩展，toast
 * @receiver Context
 * @param content String
 * @param time Int
 */
fun Context.toast(content: String = "", time: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, content, time).show()
}

fun Context.dp2px(dpValue: Int): Int {
    val scale = resources.displayMetrics.density
    // Adding 0.5 rounds to nearest before truncation, e.g. 10dp at density 1.5 gives 15.5, which
    // becomes 15.
    return (dpValue * scale + 0.5f).toInt()
}
