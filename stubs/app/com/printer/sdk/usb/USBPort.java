// Plain stand-in for the printer SDK's USBPort (com.printer.sdk.usb): tells a USB printer by its interface class.
package com.printer.sdk.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

public class USBPort {
    public static boolean isUsbPrinter(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) return true;
        }
        return false;
    }
}
