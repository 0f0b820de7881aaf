/*
 * Receives ProviderInstaller results. Success does nothing. On failure, when Play services are
 * available, it shows Google's error dialog for user-resolvable codes and starts any intent that
 * was supplied.
 */
package by.sydetro.android.troika.app.utils

import android.content.Intent
import by.sydetro.android.troika.app.TroikaActivity
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import timber.log.Timber
import unnamed.CancelDialogListener

class ProviderInstallCallback(val gmsUpdate: GMSApiUpdate, val activity: TroikaActivity) : ProviderInstaller.ProviderInstallListener {

    override fun onProviderInstalled() {
    }

    override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {
        // Failures are ignored entirely when Play services were unavailable at construction.
        if (!gmsUpdate.playServicesAvailable) return
        Timber.d("onProviderInstallFailed: errorCode = $errorCode; intent: %s", intent?.toString() ?: "")
        val availability = GoogleApiAvailability.getInstance()
        if (availability.isUserResolvableError(errorCode)) {
            // The dialog gets request code 1 and a CancelDialogListener built with the same update
            // object and code.
            availability.showErrorDialogFragment(activity, errorCode, 1, CancelDialogListener(gmsUpdate, 1))
        }
        // This is independent of the dialog check, so one failure can both show the dialog and
        // start the intent.
        if (intent != null) {
            activity.startActivity(intent)
        }
    }
}
