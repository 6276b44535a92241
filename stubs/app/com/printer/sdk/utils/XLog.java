// Plain stand-in for the printer SDK's XLog (com.printer.sdk.utils): writes to Android's log.
package com.printer.sdk.utils;

import android.util.Log;

public class XLog {
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
