// Plain stand-in for the printer SDK's IOUtils (com.printer.sdk.utils): appends a log line to
// printer_log.txt in the app's files folder.
package com.printer.sdk.utils;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class IOUtils {
    public static synchronized void writeStrToSD(Context context, String text) {
        try (FileOutputStream out = context.openFileOutput("printer_log.txt", Context.MODE_APPEND)) {
            out.write((text + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            XLog.i("IOUtils", "log not written: " + e);
        }
    }
}
