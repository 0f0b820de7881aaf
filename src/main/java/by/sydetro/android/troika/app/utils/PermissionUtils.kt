/*
 * Registers and launches the Google account picker through one shared launcher.
 * registerAccountPicker must run first, on a LoggerFragment, to set pickerLauncher. Until then, or
 * when Play services are unavailable, launchAccountPicker does nothing.
 */
package by.sydetro.android.troika.app.utils

import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import com.google.android.gms.common.AccountPicker

object PermissionUtils {
    /**
     * Null until registerAccountPicker registers one; a later registration replaces it.
     */
    var pickerLauncher: ActivityResultLauncher<Intent>? = null

    fun launchAccountPicker(fragment: Fragment) {
        if (APIDetector.isGmsAvailable() && PermissionUtils.pickerLauncher != null) {
            // Only Google accounts are offered, and the chooser is not forced to show every time.
            val options = AccountPicker.AccountChooserOptions.Builder()
                .setAllowableAccountsTypes(listOf("com.google"))
                .setAlwaysShowAccountPicker(false)
                .setOptionsForAddingAccount(null).build()
            val intent = AccountPicker.newChooseAccountIntent(options)
            // Launches only if some activity on the device can handle the intent.
            if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                PermissionUtils.pickerLauncher?.launch(intent)
            }
        }
    }

    fun registerAccountPicker(fragment: LoggerFragment, updateMailCallback: (ActivityResult) -> Unit) {
        // registerForActivityResult has to be called before the fragment is started, so this
        // belongs in the fragment's setup.
        if (APIDetector.isGmsAvailable()
            && (Build.VERSION.SDK_INT != Build.VERSION_CODES.P || !Build.MANUFACTURER.equals("samsung", ignoreCase = true))) {
            // the picker is not used on Samsung devices with API 28
            PermissionUtils.pickerLauncher = fragment
                .registerForActivityResult(
                    ActivityResultContracts.StartActivityForResult(),
                    updateMailCallback
                )
        }
    }
}
