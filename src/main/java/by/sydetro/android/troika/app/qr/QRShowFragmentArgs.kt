/*
 * Rebuilds the show screen's argument from a bundle. The "host" entry must be present and
 * non-null, and if it is missing or null, fromBundle throws an IllegalArgumentException.
 */
package by.sydetro.android.troika.app.qr

import android.os.Bundle
import androidx.navigation.NavArgs

data class QRShowFragmentArgs(
    val host: String
) : NavArgs {
    companion object {
        @Suppress("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): QRShowFragmentArgs {
            // The class loader is set before the bundle is read.
            bundle.classLoader = QRShowFragmentArgs::class.java.classLoader
            val __host : String?
            if (bundle.containsKey("host")) {
                __host = bundle.getString("host")
                if (__host == null) {
                    throw IllegalArgumentException("Argument \"host\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"host\" is missing and does not have an android:defaultValue")
            }
            return QRShowFragmentArgs(__host)
        }
    }
}
