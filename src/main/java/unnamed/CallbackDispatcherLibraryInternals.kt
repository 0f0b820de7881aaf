package unnamed

import android.location.LocationManager
import android.text.StaticLayout
import androidx.core.os.CancellationSignal
import androidx.fragment.app.SpecialEffectsController
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.material.internal.StaticLayoutBuilderConfigurer
import com.google.android.material.textfield.TextInputLayout
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.U5
import io.appmetrica.analytics.impl.Ue
import io.appmetrica.analytics.impl.Ve
import okhttp3.EventListener
import okhttp3.internal.connection.RealCall
import ru.rustore.sdk.core.tasks.OnCompletionListener
import ru.rustore.sdk.reactive.core.Disposable

/**
 * The library-internal parts of [CallbackDispatcher] (AppMetrica, RuStore reactive, Material,
 * fragment, datatransport), moved aside verbatim. The real libraries never call these; the file
 * stays out of the build (build/outside-build.txt).
 */
class CallbackDispatcherLibraryInternals(
    val target: Any, val kind: Int
) :
    CancellationSignal.OnCancelListener,
    StaticLayoutBuilderConfigurer,
    ActivationBarrierCallback,
    Ve,
    SynchronizationGuard.CriticalSection<Any?>,
    EventListener.Factory,
    OnCompletionListener,
    FunctionWithThrowable<Any?, Any?> {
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

    override fun c(e: Throwable) {
        return (target as Disposable).b()
    }

    override fun configure(builder: StaticLayout.Builder) {
        return TextInputLayout.b(target as TextInputLayout, builder)
    }

    override fun execute(): Any? {
        return when (kind) {
            7 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    override fun onCancel() {
        return (target as SpecialEffectsController.Operation).a()
    }

    override fun onWaitFinished() {
        return U5.a(target as U5)
    }

    override fun a(call: RealCall): EventListener {
        return when (kind) {
            else -> io.appmetrica.analytics.networkokhttp.impl.c.a(
                target as io.appmetrica.analytics.networkokhttp.impl.d,
                call
            )
        }
    }
}
