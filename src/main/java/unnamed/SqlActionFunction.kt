/*
 * Dispatches on action to run one of two callbacks behind a single function type. Action 0 writes
 * a feedback row's status and title through a prepared statement on the SQLite connection passed
 * as argument. Action 2 reacts to an AppUpdateInfo from the Play app update library by logging its
 * state or resuming an update already in progress. The three constructor fields carry the values
 * each branch needs, so the caller must build the object with the types that branch casts to, and
 * any other action returns Unit without doing anything.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.app.utils.GMSApiUpdate
import by.sydetro.android.troika.app.utils.UpdateResumeCallback
import by.sydetro.android.troika.troikasdk.DBHelper

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import timber.log.Timber

/**
 * The action number picks the branch. Each action expects its own types in firstArg to thirdArg
 * and in argument, and a mismatch throws ClassCastException.
 */
class SqlActionFunction (
    @JvmField val action: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?
) : (Any?) -> Any?{
    /**
     * Every path that does not throw returns Unit, so the effect is only the side work: a database
     * write, log lines, an update flow or a snackbar.
     */
    override fun invoke(argument: Any?) : Any? {
        when (action) {
            0 -> {
                // firstArg is bound to feedback_status, secondArg to title and thirdArg to the
                // feedback_id that selects the row; as String is a non-null cast, so a null in any
                // of them throws before the statement is prepared.
                val status = firstArg as String
                val title = secondArg as String
                val feedbackId = thirdArg as String

                // The statement is prepared on this connection, and nothing here closes the
                // connection itself.
                val connection = argument as SQLiteConnection

                // complete and run the statement
                val _sql = "UPDATE feedback SET " +
                        "feedback_status = ?, " +
                        "title = ? " +
                        "  WHERE feedback_id = ?"
                // The placeholders are 1-based in the order they appear: status goes to 1, title
                // to 2 and feedbackId to 3.
                val _stmt: SQLiteStatement = connection.prepare(_sql)
                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, status)
                    _argIndex = 2
                    _stmt.bindText(_argIndex, title)
                    _argIndex = 3
                    _stmt.bindText(_argIndex, feedbackId)
                    // One step runs the UPDATE and its return value is not read, so a feedback_id
                    // that matches no row changes nothing and raises no error.
                    _stmt.step()
                } finally {
                    // Closing in finally frees the statement even when a bind or step throws.
                    _stmt.close()
                }

                return Unit
            }

            2 -> {
                // The update manager is needed to start a flow, and the AppUpdateInfo arriving as
                // argument carries the state being resumed.
                val api = firstArg as GMSApiUpdate
                val appUpdateManager = secondArg as AppUpdateManager
                val updateCallback = thirdArg as UpdateResumeCallback
                val appUpdateInfo = argument as AppUpdateInfo
                // Used only in the log message below; an available version code of 1234 is logged
                // as 12340.
                val versionCode = appUpdateInfo.availableVersionCode()*10
                val updateAvailability = appUpdateInfo.updateAvailability()

                // The unknown, available and not-available states only log, an update already in
                // progress may be resumed or offered for install, and every other state does
                // nothing.
                when (updateAvailability) {
                    UpdateAvailability.UNKNOWN, UpdateAvailability.UPDATE_AVAILABLE, UpdateAvailability.UPDATE_NOT_AVAILABLE -> {
                        if (updateAvailability == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
                            val forest = Timber.Forest
                            forest.tag("inAppUpdate")
                            forest.d("updateResume. UPDATE_NOT_AVAILABLE")
                        } else {
                            // The update type checked follows api.isUpdateAvailable(): IMMEDIATE when it is true,
                            // FLEXIBLE otherwise.
                            val immediateUpdateAllowed = appUpdateInfo.isUpdateTypeAllowed(if(api.isUpdateAvailable()) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE)
                            val forest = Timber.Forest
                            forest.tag("inAppUpdate")
                            forest.d("GMS updateResume. UPDATE_AVAILABLE updateAvailability: " +
                                    appUpdateInfo.updateAvailability() + " isUpdateTypeAllowed: " + immediateUpdateAllowed +" " +
                                    "availableVersionCode: "+versionCode+""+" canceledVersion: " + DBHelper.uiPreferences.canceledVersion)
                        }
                    }
                    // Logs the state, the isUpdateAvailable() result and the install status before
                    // choosing how to resume.
                    UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                        val forest = Timber.Forest
                        forest.tag("inAppUpdate")
                        forest.d("GMS updateResume. DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS " +
                                "updateAvailability: " + appUpdateInfo.updateAvailability() + " mustUpdate: " + api.isUpdateAvailable() + " installStatus: " + appUpdateInfo.installStatus())

                        // When isUpdateAvailable() is true the update continues as an IMMEDIATE
                        // flow through the launcher held in APIDetector.
                        if (api.isUpdateAvailable()) {
                            val activityResultLauncher = APIDetector.updateLauncher
                            // APIDetector.updateLauncher must be set before this branch runs; a
                            // null launcher throws the same exception type a lateinit read would.
                            if (activityResultLauncher == null) throw UninitializedPropertyAccessException("lateinit property updateActivityResultLauncher has not been initialized")

                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                                activityResultLauncher, AppUpdateOptions.newBuilder(
                                    AppUpdateType.IMMEDIATE).build()
                                )

                        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                            // Reached only when isUpdateAvailable() is false and the install
                            // status is DOWNLOADED; the snackbar on APIDetector.activity gets a
                            // ClickHandler built around appUpdateManager, and any other install
                            // status does nothing.
                            val listener = ClickHandler(appUpdateManager, 4)

                            APIDetector.showUpdateSnackbar(APIDetector.activity, listener)

                        }
                    }

                    else -> {

                    }
                }
                // Also reached for availability states that fall into the empty else branch.
                return Unit
            }

            // The library-internal actions stand in SqlActionFunctionLibraryInternals.
            else -> return Unit
        }


    }
}
