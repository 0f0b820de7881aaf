/*
 * Decides whether the device's NFC hardware is supported by checking, in order, the adapter, the
 * "com.nxp.mifare" system feature, device nodes in /dev and native library names, and the first
 * decisive check wins.
 */
package by.sydetro.android.troika.troikasdk.utils

import android.content.Context
import android.nfc.NfcAdapter
import timber.log.Timber
import java.io.File

fun hasNfcAdapter(context: Context): Boolean {
    return try {
        val adapter = NfcAdapter.getDefaultAdapter(context)
        adapter != null
    } catch (e: Exception) {
        // Any exception is logged and counted as no adapter.
        Timber.e(e)
        false
    }
}

fun hasMifareFeature(context: Context): Boolean? {
    return context.packageManager.hasSystemFeature("com.nxp.mifare")
}

fun hasSupportedNfcChip(context: Context): Boolean {
    if (!hasNfcAdapter(context)) {
        return false
    }

    if (hasMifareFeature(context) != false) {
        return true
    }

    // Reached only when the feature check returned false.
    if (File("/dev/bcm2079x-i2c").exists()) {
        return false
    }

    if (File("/dev/pn544").exists()) {
        return true
    }

    // Unsupported when a Broadcom NFC library is present or the library list cannot be read
    File("/system/lib")
        .listFiles()
        ?.filter { it.isFile }
        ?.map { it.name }
        ?.any {
            it.startsWith("libnfc") && it.contains("brcm")
        }
        ?.also {
            // A matching library gives false; if no file matches, control falls through to true.
            if (it) {
                return false
            }
        }
        ?: return false

    return true
}
