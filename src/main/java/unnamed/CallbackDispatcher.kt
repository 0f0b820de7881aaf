package unnamed

import android.content.Context
import android.location.LocationManager
import android.text.StaticLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.os.CancellationSignal
import androidx.fragment.app.SpecialEffectsController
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
import okhttp3.EventListener
import okhttp3.internal.EMPTY_BYTE_ARRAY
import okhttp3.internal.connection.RealCall
import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.reactive.core.Disposable
import timber.log.Timber

/**
 * One object serves many single-method callbacks. target is cast to whatever each callback needs,
 * so a target of the wrong type throws ClassCastException. kind picks the branch only in execute
 * and a(RealCall).
 */
class CallbackDispatcher(
    val target: Any, val kind: Int
) : CancellationSignal.OnCancelListener,
    StaticLayoutBuilderConfigurer, ActivityResultCallback<Any>, ActivationBarrierCallback, Ve,
    SynchronizationGuard.CriticalSection<Any?>, EventListener.Factory, SupportSQLiteOpenHelper.Factory,
    OnCompleteListener<Any?>, OnCompletionListener, FunctionWithThrowable<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun a(): Boolean {
        return Ue.b(target as Array<String>)
    }

    override fun apply(locationManager: Any?): Any? {
        return io.appmetrica.analytics.location.impl.u.a(
            target as io.appmetrica.analytics.location.impl.u,
            locationManager as LocationManager
        )
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The helper is built from target as the Context, keeping only the name and callback from
        // the given configuration.
        val builder = SupportSQLiteOpenHelper.Configuration.builder(target as Context)
        builder.name(configuration.name)
            .callback(configuration.callback)
            .noBackupDirectory(true)
            .allowDataLossOnRecovery(true)
        return FrameworkSQLiteOpenHelperFactory().create(builder.build())
    }

    override fun c(e: Throwable) {
        return (target as Disposable).b()
    }

    override fun configure(builder: StaticLayout.Builder) {
        return TextInputLayout.b(target as TextInputLayout, builder)
    }

    /**
     * kind 5, 6 and 7 select a store or uploader; any other value runs WorkInitializer.
     */
    override fun execute(): Any? {
        return when (kind) {
            5 -> (target as EventStore).cleanUp()
            6 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            7 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    override fun onActivityResult(value: Any) {
        val activity = target as TroikaActivity
        val result = value as ActivityResult
        val model = activity.updateViewModel()
        val dbHelper = model.dbHelper
        val resultCode = result.resultCode
        // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; any other code is treated as a failed
        // flow.
        if (resultCode == -1) {
            // Timber.tag applies only to the next log call, so it is set before each one.
            Timber.tag("inAppUpdate")
            Timber.i("User has selected an update")
            dbHelper.savePreference(PreferenceHelper.PreferencesKeys.DECLINED_UPDATE_VERSION, 0, null)
            val helper = activity.dbHelper()
            Snackbar.make(
                activity.findViewById(android.R.id.content),
                helper.localizedString("update_download"),
                Integer.parseInt(helper.localizedString("update_download_duration"))
            ).show()
            return
        }
        if (resultCode != 0) {
            Timber.tag("inAppUpdate")
            Timber.i("Update flow failed! Result code: %s", resultCode)
        } else {
            Timber.tag("inAppUpdate")
            Timber.i(StringConcat.appendNumber(APIDetector.availableVersionCode, "User cancel update "))
            // A declined version is stored only when the update priority reaches the configured
            // minimum.
            if (DBHelper.updateConfig.minPriority <= APIDetector.updatePriority) {
                dbHelper.savePreference(
                    PreferenceHelper.PreferencesKeys.DECLINED_UPDATE_VERSION,
                    APIDetector.availableVersionCode,
                    null
                )
            }
        }
        // Cancel and failure both schedule another update check after 100 ms; accepting returns
        // before this.
        DBHelper.postDelayed(100L, task = UpdateCheckTask(11, model, activity))
    }

    override fun onCancel() {
        return (target as SpecialEffectsController.Operation).a()
    }

    override fun onComplete(task: Task<Any?>) {
        return (target as WriteSuccessFragment).onTaskFinished()
    }

    override fun onWaitFinished() {
        return U5.a(target as U5)
    }

    override fun a(call: RealCall): EventListener {
        return when (kind) {
            8 -> {
                val listener = target as EventListener
                // kind 8 returns the same target listener for every call.
                EMPTY_BYTE_ARRAY
                listener
            }
            else -> io.appmetrica.analytics.networkokhttp.impl.c.a(
                target as io.appmetrica.analytics.networkokhttp.impl.d,
                call
            )
        }
    }
}
