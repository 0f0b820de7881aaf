/*
 * Exception that holds only the message given by its caller.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class ProblematicDeviceException(message: String):
        Exception(message)
