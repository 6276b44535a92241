/*
 * Activity helpers for showing a toast and for opening this app's system settings details page.
 */
package com.lanbedex.selfserviceorder.extenstion

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

fun Activity.toast(content: String = "", time: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, content, time).show()
}

//跳转到应用的系统设置界面
fun Activity.showSystemAppDetailsPage() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // Settings picks the target app from a package: URI built from this app's package name.
    intent.data = Uri.parse("package:" + packageName)
    startActivity(intent)
}
