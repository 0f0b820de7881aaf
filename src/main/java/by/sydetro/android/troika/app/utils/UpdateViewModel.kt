package by.sydetro.android.troika.app.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import unnamed.DelayedTask
import unnamed.ResultCallback

/**
 * The in-app update check of the main activity: it runs the stores APIDetector knows in turn and
 * reports its progress in [status]; the activity shows the update button when [hasUpdate].
 */
@HiltViewModel
class UpdateViewModel @Inject constructor(val troikaSDK: TroikaSDK) : ViewModel() {

    enum class Status { Idle, Started, Finished }

    val status = MutableLiveData(Status.Idle)

    /** The version the server requires (remote config minVersion) is above the app's own. */
    fun hasUpdate(): Boolean = DBHelper.libPreferences.minVersion > APIDetector.versionCode

    /**
     * Checks the update stores of the sync's forceUpdate list, from the first; when the check ends
     * with an install asked for ([forceInstall]) while an update is still required, [mustUpdateTask]
     * runs (the must-update dialog).
     */
    fun execute(mustUpdateTask: Runnable, forceInstall: Boolean) {
        status.postValue(Status.Started)
        APIDetector.storeIndex = 0
        APIDetector.storeNames.clear()
        APIDetector.storeFlags.clear()
        TroikaSDK.forceUpdate.forEach {
            APIDetector.storeNames.add(it.apiType ?: "")
            APIDetector.storeFlags.add(it.useMarket)
        }
        APIDetector.checkNextStore(ResultCallback { result ->
            if (result && hasUpdate()) mustUpdateTask.run()
            DelayedTask(this, 2).run()
        }, true, forceInstall)
    }
}
