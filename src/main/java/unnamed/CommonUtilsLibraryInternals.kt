package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.measurement.internal.zzic
import kotlin.jvm.internal.ReflectionFactory

/**
 * The library-internal parts of the top-level functions of unnamed/CommonUtils.kt (RecyclerView,
 * kotlin-reflect, GMS measurement), moved aside verbatim. The real libraries never call these; the
 * file stays out of the build (build/outside-build.txt).
 */
object CommonUtilsLibraryInternals {

/**
 * Returns the whole builder contents, not only the appended label.
 */
inline fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
    builder.append(view.exceptionLabel())
    return builder.toString()
}

@Suppress("NOTHING_TO_INLINE")
inline fun appendClassName(factory: ReflectionFactory, kClass: Class<*>, builder: StringBuilder): String {
    builder.append(factory.b(kClass))
    return builder.toString()
}

inline fun logError(
    logger: zzic,
    message: String
) {
    logger.zzaW().zze().zza(message)
}

inline fun logWarning(
    logger: zzic,
    message: String
) {
    logger.zzaW().zzb().zza(message)
}
}

fun toListenableFuture(deferredType: Deferred<*>): ListenableFuture<*> {
    return CallbackToFutureAdapter.getFuture(/* resolver = */ androidx.privacysandbox.ads.adservices.java.internal.a_2(deferredType))
}
