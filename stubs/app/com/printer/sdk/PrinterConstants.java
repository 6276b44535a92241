// Plain stand-in for the USB receipt printer SDK's constants (com.printer.sdk): paper width in dots (384, 576 or 724).
package com.printer.sdk;

public class PrinterConstants {
    public static int paperWidth = 576;
}
