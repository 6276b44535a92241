/*
 * Once init has run, an uncaught exception on any thread has its stack trace appended to the crash
 * file and is then passed to the handler that was the default before init, so whatever that
 * handler did still happens.
 */
package com.lanbedex.selfserviceorder.crash

import android.content.Context
import com.lanbedex.selfserviceorder.application.Constant
import java.io.File

/**
 * 全局异常捕获：把未捕获的异常追加写入 Constant.PATH + Constant.CRASH_FILE_NAME，再交回原来的处理器。
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {

    companion object {
        private val instance = CrashHandler()

        @JvmStatic
        fun getInstance() = instance
    }

    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context) {
        // This has to be read before the next line replaces it, or there would be nothing to hand
        // the exception on to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        // A failed write must not stop the exception from reaching the replaced handler.
        runCatching {
            File(Constant.PATH).mkdirs()
            File(Constant.PATH + Constant.CRASH_FILE_NAME).appendText(e.stackTraceToString())
        }
        defaultHandler?.uncaughtException(t, e)
    }
}
