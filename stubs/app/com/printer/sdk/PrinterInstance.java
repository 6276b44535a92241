// Plain stand-in for the USB receipt printer SDK (com.printer.sdk): no printer is attached, so the text
// that would be printed on an opened connection is appended, in order, to printer_output.txt in the app's
// files folder.
package com.printer.sdk;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import com.printer.sdk.utils.XLog;

public class PrinterInstance {
    private static PrinterInstance instance = new PrinterInstance(null);
    private final Context context;
    private boolean open;

    private PrinterInstance(Context context) {
        this.context = context;
    }

    public static synchronized PrinterInstance getPrinterInstance() {
        return instance;
    }

    public static synchronized PrinterInstance getPrinterInstance(Context context, UsbDevice device, Handler handler) {
        instance = new PrinterInstance(context.getApplicationContext());
        return instance;
    }

    public boolean openConnection() {
        open = true;
        return true;
    }

    public void closeConnection() {
        open = false;
    }

    public void initPrinter() {
    }

    public void setPrinter(int command, int value) {
    }

    public void setFont(int charWidth, int charHeight, int bold, int underline, int font) {
    }

    public void printText(String text) {
        if (context == null || !open) return;
        synchronized (PrinterInstance.class) {
            try (FileOutputStream out = context.openFileOutput("printer_output.txt", Context.MODE_APPEND)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                XLog.i("PrinterInstance", "text not kept: " + e);
            }
        }
    }

    public void printTable(Table table) {
        printText(table.text());
    }

    public void cutPaper(int command, int distance) {
    }

    public void doBeforePrint() {
    }

    public void doAfterPrint() {
    }

    public void doOnReceiveParserdata(int port, byte[] data) {
    }
}
