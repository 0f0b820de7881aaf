/*
 * Holds the shared update state in one object and tries the stores in storeNames one after another
 * for an in-app update. checkNextStore reads the name and market flag at storeIndex and branches
 * on the name. "google" goes through Play's update manager when Play services are available and
 * market use is flagged on both sides. The other names, and "google" otherwise, hand off to
 * runUpdateTask on the SDK's network executor. moveToNextStore advances the index and then either
 * finishes through the callback or tries the next store. activity has to be set before a store is
 * reached, because runUpdateTask and the google and server branches read it.
 */
package by.sydetro.android.troika.app.utils

import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.troikasdk.TroikaSDK
import com.google.android.material.snackbar.Snackbar
import timber.log.Timber
import unnamed.AppUpdateFailureListener
import unnamed.AppUpdateHandler
import unnamed.DispatchingCallback
import unnamed.ResultCallback
import unnamed.SqlActionFunction
import unnamed.UpdateTask

// detects the available update services and runs the in-app update through them
object APIDetector {
    /**
     * Only logged against: isGmsAvailable and the huawei and ru branches still run when it is
     * false.
     */
    var started = false
    /**
     * Position in storeNames. checkNextStore only reads it, and moveToNextStore is what advances
     * it here.
     */
    var storeIndex: Int = 0
    val storeNames = ArrayList<String>() // available update stores
    val storeFlags = ArrayList<Boolean>() // flags of use market for each store
    var enabled = true

    /**
     * While this is null, isGmsAvailable returns false, so "google" falls back to runUpdateTask.
     */
    var gmsApiUpdate: GMSApiUpdate? = null
    var hmsApiUpdate: HMSApiUpdate? = null
    var ruApiUpdate: RuApiUpdate? = null
    var serverApiUpdate: ServerApiUpdate? = null

    var updateStatus: Int = 0
    /** The store's available version code, times ten (AppUpdateHandler). */
    var availableVersionCode: Int = 0
    var lastUpdateError: String = ""

    var updateLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    lateinit var activity: TroikaActivity

    /**
     * Before the detector is started it still returns whatever gmsApiUpdate holds, only logging a
     * warning; a null gmsApiUpdate gives false.
     */
    fun isGmsAvailable(): Boolean {
        if (!started) {
            Timber.d("isGMSAvailable: detector wasn't started, returned value is incorrect")
        }
        return gmsApiUpdate?.playServicesAvailable ?: false
    }

    // tries the in-app update from the store at the current index
    fun checkNextStore(
        callback: ResultCallback,
        showPrompt: Boolean,
        forceInstall: Boolean
    ) {
        // The index and copies of both lists are read once, and the checks and lookups below use
        // only these copies.
        val index = storeIndex
        val names = storeNames.toList()
        val flags = storeFlags.toList()
        // Ends at once with false when activity is unset, the list is empty, or the index is past
        // the end. For example, index 2 with two stores (lastIndex 1) ends here.
        val finishUpdate = !::activity.isInitialized || names.isEmpty() || index > names.lastIndex
        if (finishUpdate) {
            Timber.tag("inAppUpdate")
            Timber.d("UPDATE FINISH")
            callback.onResult(false)
            return
        }

        val storeName = names[index]
        // storeFlags is read at the same index as storeNames, so it needs an entry for every store
        // name.
        val useMarket = flags[index]
        // Wraps the caller's callback. Its onResult starts the update task and uses the result as
        // showPrompt.
        val updateCallback = AppUpdateCallback(callback, forceInstall, showPrompt)
        Timber.tag("inAppUpdate")
        Timber.d("next store $index (${storeName})")
        // For a name not listed here, or "server" with serverApiUpdate null, the callback is never
        // called.
        when (storeName) {
            "huawei" -> {
                if (!started) Timber.d("isGMSAvailable: detector wasn't started, returned value is incorrect")
                // Starts the generic update task directly, with no store-specific service call.
                runUpdateTask(callback, showPrompt, forceInstall)
            }
            "google" -> {
                // All three must hold: Play services are available, the first "google" forceUpdate
                // entry in the SDK has useMarket set (false when there is none), and this store's
                // own flag is set. Otherwise the generic update task runs instead.
                val gmsNeedUpdate = isGmsAvailable()
                        && (TroikaSDK.forceUpdate.firstOrNull { it.apiType == "google" }?.useMarket ?: false)
                        && useMarket
                if (!gmsNeedUpdate) {
                    runUpdateTask(callback, showPrompt, forceInstall)
                    return
                }
                val gms = gmsApiUpdate ?: return
                activity // fails when the detector was not started with an activity
                Timber.tag("inAppUpdate")
                Timber.d("GMS update")
                // Asks Play for update info. On success, AppUpdateHandler runs through
                // DispatchingCallback; on failure, AppUpdateFailureListener runs. Both get
                // updateCallback.
                gms.appUpdateManager.appUpdateInfo
                    .addOnSuccessListener(
                        DispatchingCallback(AppUpdateHandler(gms, forceInstall, updateCallback, showPrompt), 14)
                    )
                    .addOnFailureListener(AppUpdateFailureListener(updateCallback, showPrompt))
            }
            "ru" -> {
                if (!started) Timber.d("isRuAvailable: detector wasn't started, returned value is incorrect")
                // Unlike the huawei and google fallbacks, this passes true as showPrompt whatever
                // the caller asked for.
                runUpdateTask(callback, true, forceInstall)
            }
            "server" -> {
                if (serverApiUpdate != null) {
                    activity // fails when the detector was not started with an activity
                    Timber.tag("inAppUpdate")
                    Timber.d("Server update")
                    // Passes showPrompt as the result, so the update task runs with the caller's
                    // prompt setting.
                    updateCallback.onResult(showPrompt)
                }
            }
        }
    }

    /**
     * On the main activity's resume: an update that Play's flow has under way goes on (the
     * immediate flow again, or the snackbar that installs a downloaded one).
     */
    fun updateResume() {
        if (!isGmsAvailable()) return
        val gms = gmsApiUpdate ?: return
        // Only a success listener is added, so a failed info request does nothing here.
        gms.appUpdateManager.appUpdateInfo.addOnSuccessListener(
            DispatchingCallback(SqlActionFunction(2, gms, gms.appUpdateManager, UpdateResumeCallback()), 13)
        )
    }

    fun runUpdateTask(callback: ResultCallback, showPrompt: Boolean, forceInstall: Boolean) {
        // Runs UpdateTask off the main thread on the SDK's network executor. It reads activity,
        // which must already be initialized.
        activity.getTroikaSDK().appExecutors.networkIO.execute(
            UpdateTask(callback, showPrompt, forceInstall)
        )
    }

    fun showUpdateSnackbar(activity: TroikaActivity, listener: View.OnClickListener) {
        val sdk = activity.getTroikaSDK()
        // The snackbar stays until dismissed, sits on the content root, and shows the SDK's
        // "update_downloaded" text with a "restart" action that runs listener.
        Snackbar.make(
            activity.findViewById(android.R.id.content), sdk.getParam("update_downloaded"), Snackbar.LENGTH_INDEFINITE
        ).apply {
            setAction(sdk.getParam("restart"), listener)
            setActionTextColor(activity.resources.getColor(R.color.orange_main, activity.theme))
            show()
        }
    }

    fun moveToNextStore(callback: ResultCallback, showPrompt: Boolean, forceInstall: Boolean) {
        // The index is incremented before the bound check, so once the list is used up, storeIndex
        // is left one past the last store.
        storeIndex++
        Timber.tag("inAppUpdate")
        Timber.d("increment index $storeIndex (${storeNames.lastIndex})")
        if (storeIndex > storeNames.lastIndex) {
            Timber.tag("inAppUpdate")
            Timber.d("UPDATE FINISH")
            // Finishes with forceInstall as the result, whereas checkNextStore's early exit always
            // reports false.
            callback.onResult(forceInstall)
        } else {
            checkNextStore(callback, showPrompt, forceInstall)
        }
    }

    var projectName: String = ""
    var versionCode: Int = 0
}
