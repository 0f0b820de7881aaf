package unnamed

import by.sydetro.android.troika.app.utils.GMSApiUpdate

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

import timber.log.Timber

/**
 * Logs Play in-app update install progress, and once the download finishes, runs the updater's
 * retryAction if one is set. While downloading, it logs bytes so far against the total, for
 * example DOWNLOADING 512 from 2048. Any other status is logged as the state only.
 */
class InAppUpdateStateListener(private val updater: GMSApiUpdate) : InstallStateUpdatedListener {

    override fun onStateUpdate(state: InstallState) {
        val isDownloading = (state.installStatus() == InstallStatus.DOWNLOADING)
        val isDownloaded = (state.installStatus() == InstallStatus.DOWNLOADED)
        val bytesDownloaded = state.bytesDownloaded()
        val totalBytesToDownload = state.totalBytesToDownload()
        when {
            isDownloading -> Timber.tag("inAppUpdate").d("DOWNLOADING $bytesDownloaded from $totalBytesToDownload")

            isDownloaded -> {
                Timber.tag("inAppUpdate").d("state: %s", state)
                // If retryAction is null, the safe call skips it.
                updater.retryAction?.run()
            }

            else -> Timber.tag("inAppUpdate").d("state: %s", state)
        }
    }
}
