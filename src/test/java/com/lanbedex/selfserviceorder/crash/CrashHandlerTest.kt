/*
 * Confirms that app start installed CrashHandler. It then checks that an exception thrown on a new
 * thread ends up in the crash file and also reaches the handler that CrashHandler replaced.
 */
package com.lanbedex.selfserviceorder.crash

import com.lanbedex.selfserviceorder.KioskTest
import com.lanbedex.selfserviceorder.application.Constant
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** An uncaught exception is written to crash.txt in the app folder and handed on. */
class CrashHandlerTest : KioskTest() {
    @Test
    fun uncaughtExceptionIsWrittenAndHandedOn() {
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler())
        var handedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        // Calling init again makes the recording handler the one CrashHandler hands on to.
        CrashHandler.getInstance().init(app)
        val boom = IllegalStateException("boom at the kiosk")
        // join returns only after the thread has died, by which time its uncaught-exception
        // handler has run.
        Thread { throw boom }.apply { start(); join() }
        assertSame(boom, handedOn)
        assertTrue(File(Constant.PATH + "crash.txt").readText().contains("boom at the kiosk"))
    }
}
