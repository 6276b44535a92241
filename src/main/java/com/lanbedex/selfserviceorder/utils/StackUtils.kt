package com.lanbedex.selfserviceorder.utils

import android.app.Activity
import android.os.Process
import java.util.Stack

/**
 * Activity 栈管理：BaseActivity 创建时入栈、销毁时出栈，退出应用时全部关闭。
 */
class StackUtils private constructor() {

    companion object {
        private val instance = StackUtils()

        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Stack is synchronized, so adds and removes from different threads do not corrupt it.
     */
    private val activityStack = Stack<Activity>()

    fun addActivityToStack(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivityFrom(activity: Activity) {
        // Removes only the first matching entry, and does nothing when the activity is absent.
        activityStack.remove(activity)
    }

    /**
     * Finishes every activity on the stack, then ends the app's process.
     */
    fun AppExit() {
        // A copy is walked, because each finish later removes its activity from the stack.
        activityStack.toList().forEach { it.finish() }
        // Cleared at once rather than waiting for each onDestroy to remove its entry.
        activityStack.clear()
        Process.killProcess(Process.myPid())
    }
}
