/*
 * Shows a toast from a Fragment, using its current Context.
 */
package com.lanbedex.selfserviceorder.extenstion

import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.toast(content: String = "", time: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this.context, content, time).show()
}
