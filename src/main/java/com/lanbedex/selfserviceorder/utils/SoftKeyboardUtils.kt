package com.lanbedex.selfserviceorder.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘工具
 */
object SoftKeyboardUtils {

    /**
     * The keyboard counts as showing when it hides more than a quarter of the window's height.
     */
    @JvmStatic
    fun isSoftShowing(activity: Activity): Boolean {
        val decorView = activity.window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        // For example, a 1920 px window whose visible part ends at 1200 px hides 720 px. That is
        // more than 480, so the keyboard counts as showing.
        return decorView.height - rect.bottom > decorView.height / 4
    }

    /**
     * Toggles the keyboard: shows it when hidden, hides it when showing.
     */
    @JvmStatic
    fun showOrHideSoftKeyboard(activity: Activity) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
