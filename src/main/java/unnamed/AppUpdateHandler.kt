/*
 * Decides, from a Play in-app update check result, whether to ask for an update, start the Play
 * update flow, or only report a result to updateCallback. Each run first stores the scaled
 * available version in APIDetector. It then takes one of three paths. An available, allowed update
 * above the canceled version either shows a blocking dialog in the forced case or starts the Play
 * flow. An update the app already started only logs, and every other result reports showPrompt.
 * The dialog path reads APIDetector.activity and the flow path needs APIDetector.updateLauncher,
 * so both must be set before this runs.
 */
package unnamed

import android.content.IntentSender
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.app.utils.AppUpdateCallback
import by.sydetro.android.troika.app.utils.GMSApiUpdate
import by.sydetro.android.troika.troikasdk.DBHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import timber.log.Timber

class AppUpdateHandler(private val gmsApiUpdate: GMSApiUpdate, private val forceInstall: Boolean, private val updateCallback: AppUpdateCallback, private val showPrompt: Boolean) :
    Function1<AppUpdateInfo,Unit> {
    override fun invoke(appUpdateInfo: AppUpdateInfo) {
        // The version code is multiplied by ten before it is stored and compared, e.g. 57 becomes
        // 570, which must be above canceledVersion for the update to be offered.
        val newVersion = appUpdateInfo.availableVersionCode() * 10
        APIDetector.availableVersionCode = newVersion
        // The tag applies only to the next log call, so it is set again before each one.
        Timber.Forest.tag("inAppUpdate")
        Timber.Forest.d("GMS update start ${appUpdateInfo.updateAvailability()}")
        // The type checked here depends only on isUpdateAvailable, while the flow below can still
        // choose IMMEDIATE because of priority.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
            appUpdateInfo.isUpdateTypeAllowed(if (gmsApiUpdate.isUpdateAvailable()) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE) && newVersion > DBHelper.uiPreferences.canceledVersion) {
            // APIDetector.enabled is cleared at once, so later runs skip this dialog and go to the
            // Play flow until the flag is set again.
            if (gmsApiUpdate.isUpdateAvailable() && forceInstall && APIDetector.enabled) {
                val forceUpdate = updateCallback.forceInstall
                val resultListener = updateCallback.callback
                APIDetector.enabled = false
                val activity = APIDetector.activity
                // A destroyed activity cannot host the dialog, so false is reported at once; the
                // dialog is not cancelable, so only its two buttons close it.
                if (activity.isDestroyed) resultListener.onResult(false) else MaterialAlertDialogBuilder(activity)
                    .setTitle(activity.getTroikaSDK().getParam("troika_app_info"))
                    .setMessage(activity.getTroikaSDK().getParam("dialog_if_must_update_dialog_text"))
                    .setNegativeButton(android.R.string.cancel) { _, _ -> resultListener.onResult(false) }
                    .setPositiveButton(android.R.string.ok) { _, _ -> resultListener.onResult(forceUpdate) }
                    .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(false).show()
            } else {
                // Kept on gmsApiUpdate for later use; running it reports true to updateCallback.
                gmsApiUpdate.retryAction = Runnable {
                    updateCallback.onResult(true)
                }
                // The listener is registered before the flow starts, so it is already in place
                // when the flow begins.
                gmsApiUpdate.appUpdateManager.registerListener(gmsApiUpdate.callback)
                try {
                    Timber.Forest.tag("inAppUpdate")
                    Timber.Forest.d("updateAvailability: ${appUpdateInfo.updateAvailability()}")
                    // A priority above 3 (4 or 5 on Play's 0 to 5 scale) forces IMMEDIATE even
                    // when isUpdateAvailable is false; otherwise FLEXIBLE is used.
                    gmsApiUpdate.appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        APIDetector.updateLauncher!!,
                        AppUpdateOptions.newBuilder(if (gmsApiUpdate.isUpdateAvailable() || appUpdateInfo.updatePriority() > 3) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE).build()
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Timber.Forest.e(e)
                    // If the flow cannot be launched, the caller still receives true.
                    updateCallback.onResult(true)
                }
            }
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            Timber.Forest.tag("inAppUpdate")
            // No result is sent to updateCallback in this case.
            Timber.Forest.d("waiting")
        } else {
            Timber.Forest.tag("inAppUpdate")
            Timber.Forest.d("GMS pass. Because curVersion ${gmsApiUpdate.remoteVersion} is bigger than update version $newVersion or smaller than canceled: ${DBHelper.uiPreferences.canceledVersion}")
            // Reached when no update is available, the type is not allowed, or the scaled version
            // is not above canceledVersion, e.g. 570 against a stored 570.
            updateCallback.onResult(showPrompt)
        }
    }
}
