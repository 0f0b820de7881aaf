/*
 * Adapts one held object to several single-method callback interfaces: a SQLite open-helper
 * factory, a critical section run under a synchronization guard, an activity-result handler for an
 * in-app update flow, a task-completion listener and an OkHttp event-listener factory. Each
 * override casts target and either forwards to it or builds on it. No state changes between calls;
 * the two constructor values are the only data. The update handler records the user's choice
 * through the view model's SDK and then schedules follow-up work.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.text.StaticLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.fragments.WriteSuccessFragment
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.StaticLayoutBuilderConfigurer
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.U5
import io.appmetrica.analytics.impl.Ue
import io.appmetrica.analytics.impl.Ve
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.connection.RealCall
import ru.rustore.sdk.core.tasks.OnCompletionListener
import timber.log.Timber

/**
 * One object serves many single-method callbacks. target is cast to whatever each callback needs,
 * so a target of the wrong type throws ClassCastException. kind picks the branch only in execute
 * and create(Call).
 */
class CallbackDispatcher(
    val target: Any, val kind: Int
) : ActivityResultCallback<Any>,
    SynchronizationGuard.CriticalSection<Any?>, EventListener.Factory, SupportSQLiteOpenHelper.Factory,
    OnCompleteListener<Any?> {
    /**
     * Builds a fresh configuration around target as the Context. Only name and callback are copied
     * from the incoming configuration; any other settings in it are not carried over, and
     * no-backup storage and data loss on recovery are always switched on.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val builder = SupportSQLiteOpenHelper.Configuration.builder(target as Context)
        builder.name(configuration.name)
            .callback(configuration.callback)
            .noBackupDirectory(true)
            .allowDataLossOnRecovery(true)
        // A new framework factory is created on every call rather than being shared.
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }

    /**
     * kind 5 cleans up the event store; any other value loads the client metrics.
     */
    override fun execute(): Any? {
        return when (kind) {
            5 -> (target as EventStore).cleanUp()
            else -> (target as ClientHealthMetricsStore).loadClientMetrics()
        }
    }

    /**
     * Handles three outcomes. On RESULT_OK the cancelled version is cleared and a snackbar is
     * shown. On RESULT_CANCELED the offered version code is stored. Any other code is only logged.
     * Both non-OK paths end by scheduling the follow-up runnable.
     */
    override fun onActivityResult(result: Any) {
        val activity = target as TroikaActivity
        val activityResult = result as ActivityResult
        val model = activity.updateViewModel
        val dbHelper = model.troikaSDK
        val resultCode = activityResult.resultCode
        if (resultCode == Activity.RESULT_OK) {
            Timber.tag("inAppUpdate")
            Timber.i("User has selected an update")
            // Writing 0 overwrites any version the user cancelled earlier.
            dbHelper.savePreference(PreferenceHelper.PreferencesKeys.canceledVersionKey, 0, null)
            val sdk = activity.troikaSDK
            Snackbar.make(
                activity.findViewById(android.R.id.content),
                sdk.getParam("update_download"),
                Integer.parseInt(sdk.getParam("update_download_duration"))
            ).show()
            // Returning here means the delayed runnable below runs only for non-OK results.
            return
        }
        // Any code other than OK (-1) and CANCELED (0), for example 1, falls here and nothing is
        // saved.
        if (resultCode != Activity.RESULT_CANCELED) {
            Timber.tag("inAppUpdate")
            Timber.i("Update flow failed! Result code: %s", resultCode)
        } else {
            Timber.tag("inAppUpdate")
            Timber.i("User cancel update " + APIDetector.availableVersionCode)
            dbHelper.savePreference(
                PreferenceHelper.PreferencesKeys.canceledVersionKey,
                APIDetector.availableVersionCode,
                null
            )
        }
        // Runs 100 ms later with the same view model and activity, after a cancel or after a
        // failed flow.
        DBHelper.runDelayed(100L, ActionRunnable2(11, model, activity))
    }

    /**
     * The task's result and its success or failure are ignored, so the fragment is told the task
     * finished in every case.
     */
    override fun onComplete(task: Task<Any?>) {
        return (target as WriteSuccessFragment).onTaskFinished()
    }

    /**
     * The when has only an else branch, so every kind gives back target itself, and each call gets
     * the same listener instance.
     */
    override fun create(call: Call): EventListener {
        return when (kind) {
            else -> {
                val listener = target as EventListener
                listener
            }
        }
    }
}
