/*
 * Handles the rate-app dialog: mode 0 opens the store listing, mode 1 declines, and other modes
 * just close. Before it touches the activity, each path checks isAdded and closes a detached
 * fragment instead. Modes 0 and 1 save false under rateIsNotDisableKey before closing.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import by.sydetro.android.troika.app.fragments.WriteSuccessFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

class RateAppDialogListener(
    @JvmField val fragment: WriteSuccessFragment,
    @JvmField val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // If the fragment is not attached on entry, it only closes, and the preference is
                // not saved.
                if (!fragment.isAdded) {
                    fragment.close()
                } else {
                    dialog.dismiss()
                    val packageName = fragment.requireActivity().applicationContext.packageName
                    val intent = Intent("android.intent.action.VIEW").addFlags(1208483840)
                    // The market scheme targets an installed store app, and startActivity throws
                    // when no activity can handle it.
                    intent.data = Uri.parse("market://details?id=$packageName")
                    // Try the store app first, then the web page, then show an error
                    run openStore@{
                        // Each attempt checks isAdded again, because requireActivity and
                        // startActivity need an attached fragment.
                        if (!fragment.isAdded) {
                            fragment.close()
                        } else {
                            try {
                                fragment.startActivity(intent)
                                // A successful launch skips the web fallback and the error dialog
                                // and goes straight to the preference save.
                                return@openStore
                            } catch (e: Throwable) {
                            }
                        }
                        // The same intent and flags are reused, now pointed at the web listing.
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        if (!fragment.isAdded) {
                            fragment.close()
                        } else {
                            try {
                                fragment.startActivity(intent)
                                return@openStore
                            } catch (e: Throwable) {
                            }
                        }
                        // This is reached when neither launch returned, which includes the
                        // detached case where close was already called.
                        val message = fragment.getRemoteConfigText("troika_payment_details_rate_app_error", false)
                        if (!fragment.isAdded) {
                            fragment.close()
                        } else {
                            (fragment.requireActivity() as LoggerCommonActivity).showAlertDialog(
                                fragment.getRemoteConfigText("troika_app_info", false), null,
                                fragment.applyUpperCase(message, false), null, null, null, null, null, null,
                                android.R.drawable.ic_dialog_alert
                            )
                        }
                    }
                    // Every mode-0 path that started attached reaches this, whether a launch
                    // worked or the error dialog showed.
                    fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.rateIsNotDisableKey, false, null)
                    fragment.close()
                }
            }
            1 -> {
                if (!fragment.isAdded) {
                    fragment.close()
                } else {
                    dialog.dismiss()
                    fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.rateIsNotDisableKey, false, null)
                    fragment.close()
                }
            }
            else -> {
                // The rate prompt stays on here, unlike modes 0 and 1.
                dialog.dismiss()
                // This skips the isAdded check that modes 0 and 1 perform.
                fragment.close()
            }
        }
    }
}
