/*
 * Declares UsbLog as an internal class with an empty body and no state.
 */
package by.sydetro.android.troika.troikasdk.usb

internal class UsbLog {
}
