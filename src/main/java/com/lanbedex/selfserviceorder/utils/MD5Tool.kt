/*
 * Reads ANDROID_ID through the app context held by Utils and hashes it, so callers need no Context
 * of their own.
 */
package com.lanbedex.selfserviceorder.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import java.security.MessageDigest

/**
 * 设备号：ANDROID_ID 的 MD5（32 位小写十六进制）。
 */
object MD5Tool {

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String {
        // A null id is hashed as empty input, so the result still has 32 digits.
        val androidId = Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // Each byte prints as two digits, a negative one as unsigned: byte 10 gives "0a" and byte
        // -1 gives "ff".
        return MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
