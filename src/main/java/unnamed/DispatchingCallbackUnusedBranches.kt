package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.utils.UriPathUtils
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.FPSHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.utils.Utility

import java.io.File

import timber.log.Timber

/**
 * The app's own branches of [DispatchingCallback] that nothing in the tree creates (the FPS list is
 * now loaded and stored by FPSHelper and FPSRepository, the feedback file pick by
 * FeedbackDetailFragment's own launcher), moved aside verbatim with their kind numbers. The file
 * stays out of the build (build/outside-build.txt).
 */
@Suppress("UNCHECKED_CAST")
class DispatchingCallbackUnusedBranches(
    val target: Any,
    val kind: Int,
) :
    SDKService.FPSCallback,
    ActivityResultCallback<Any?> {

    /**
     * With kind 8 the list is handed to the disk IO executor. Otherwise it is appended to
     * fpsDataList, which keeps the existing entries, and listeners are then notified.
     */
    override fun onListLoaded(list: List<Any?>) {
        when (kind) {
            8 -> {
                val helper = target as DBHelper
                helper.executors.diskIO.execute(DispatchingRunnable(list, 14))
            }
            else -> {
                val fpsHelper = target as FPSHelper
                val timber = Timber.Forest
                timber.q("createFPSDataList")
                timber.h(Utility.logPrefix() + ": defaultFPSDataList count " + list.size)
                fpsHelper.fpsDataList.addAll(list)
                fpsHelper.notifyDataChanged()
            }
        }
    }

    override fun onActivityResult(o: Any?) {
        when (kind) {
            11 -> {
                val fragment = target as FeedbackDetailFragment
                val result = o as ActivityResult?
                if (result != null && result.resultCode == Activity.RESULT_OK) {
                    val intent: Intent? = result.data
                    if (intent == null) {
                        Timber.Forest.d(fragment.getLocalized("no_data", false))
                    } else {
                        val data: Uri = intent.data!!
                        try {
                            // A failure to keep read permission is only logged, and the upload
                            // dialog is still shown.
                            fragment.E().contentResolver.takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        } catch (exception: Exception) {
                            Timber.Forest.e(exception)
                        }
                        val path = UriPathUtils.getPath(fragment.E(), data) ?: ""
                        val file = File(path)
                        // max_file_size is a localized whole number of megabytes. For example, "5"
                        // allows 5 × 1048576 = 5242880 bytes. A value that is not an integer makes
                        // toInt throw.
                        when (file.length() > fragment.getLocalized("max_file_size", false).toInt() * 1048576) {
                            // A file that is too large only gets an error dialog with a cancel
                            // button.
                            true ->
                                LoggerCommonActivity.showDialog(
                                    fragment.E(),
                                    null,
                                    null,
                                    fragment.getLocalized("file_upload_error", false),
                                    fragment.getLocalized("cancel", false),
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    4083,
                                )
                            // Only files within the limit are offered an upload action.
                            false ->
                                LoggerCommonActivity.showDialog(
                                    fragment.E(),
                                    null,
                                    null,
                                    fragment.getLocalized("file_upload", false),
                                    fragment.getLocalized("upload", false),
                                    FileUploadAction(fragment, data, file, 1),
                                    fragment.getLocalized("cancel", false),
                                    DismissAction(0),
                                    null,
                                    null,
                                    null,
                                    3971,
                                )
                        }
                    }
                }
            }
        }
    }
}
