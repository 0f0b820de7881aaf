package unnamed

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.ProgressOutputStream
import com.google.android.material.button.MaterialButton
import com.google.android.material.motion.MaterialBackOrchestrator
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.common.collect.Streams
import io.appmetrica.analytics.impl.Ib
import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.FileOutputStream
import java.util.stream.DoubleStream
import java.util.stream.IntStream
import java.util.stream.LongStream
import java.util.stream.Stream
import kotlinx.coroutines.Job
import ru.ok.tracer.utils.SimpleFileKeyValueStorage

/**
 * The library-internal parts of [RunnableWrapper] (AppMetrica, kotlinx.coroutines, Material,
 * lifecycle, Facebook, Tracer, Guava streams) and its GraphRequest constructor, moved aside
 * verbatim. The real libraries never call these; the file stays out of the build
 * (build/outside-build.txt).
 */
class RunnableWrapperLibraryInternals (
    val payload: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Always builds kind 13, and current and max are not kept. Branch 13 casts the payload to
     * GraphRequest.OnProgressCallback, so the callback passed here must implement that too.
     */
    constructor(callback: GraphRequest.Callback?, current: Long, max: Long) : this(callback, 13)

    override fun run() {
        when (kind) {
            0 -> Ib.a(payload as Ib)
            // A null payload is skipped. cancel(null) cancels with the default cause.
            2 -> (payload as Job?)?.cancel(null)
            3 -> MaterialButton.b(payload as MaterialButton)
            4 -> MaterialTimePicker.m(payload as MaterialTimePicker)
            5 -> (payload as MaterialBackOrchestrator).startListeningForBackCallbacksWithPriorityOverlay()
            9 -> {
                // Delayed pause/stop dispatch for the process lifecycle
                val processLifecycleOwner = payload as ProcessLifecycleOwner
                val registry = processLifecycleOwner.registry
                // ON_PAUSE is sent only when no activity is resumed. pauseSent records it so the
                // stop check below can require it.
                if (processLifecycleOwner.resumedCounter == 0) {
                    processLifecycleOwner.pauseSent = true
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                }
                // ON_STOP goes out only after a pause was sent and nothing is started, so stop
                // never comes before pause.
                if (processLifecycleOwner.startedCounter == 0 && processLifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                    processLifecycleOwner.stopSent = true
                }
            }
            10 -> {
                ProgressOutputStream.h
                (payload as GraphRequestBatch.OnProgressCallback).b()
            }
            13 -> (payload as GraphRequest.OnProgressCallback).b()
            15 -> SearchBar.p(payload as SearchBar)
            17 -> {
                // Writes the storage snapshot as a typed key/value file
                val simpleFileKeyValueStorageImpl = payload as SimpleFileKeyValueStorage
                // Any Exception from opening, writing or closing is swallowed here. Errors still
                // propagate.
                try {
                    // Copying into a LinkedHashMap fixes the entry count and order for the whole
                    // write, whatever happens to the live map meanwhile.
                    val hashMap = LinkedHashMap(simpleFileKeyValueStorageImpl.b.value.get())
                    val dataOutputStream = DataOutputStream(
                        BufferedOutputStream(
                            FileOutputStream(
                                simpleFileKeyValueStorageImpl.a()
                            )
                        )
                    )
                    try {
                        // Layout: int 1, then int entry count, then for each entry a UTF key, an
                        // int type tag (1 to 6) and the value. Example: {"a": true} is written as
                        // 1, 1, "a", 2, true.
                        dataOutputStream.writeInt(1)
                        dataOutputStream.writeInt(hashMap.size)
                        for ((key, value) in hashMap) {
                            // writeUTF accepts at most 65535 bytes of modified UTF-8. A longer key
                            // or String value throws UTFDataFormatException, which abandons the
                            // write.
                            dataOutputStream.writeUTF(key)
                            if (value is String) {
                                dataOutputStream.writeInt(1)
                                dataOutputStream.writeUTF(value)
                            } else if (value is Boolean) {
                                dataOutputStream.writeInt(2)
                                dataOutputStream.writeBoolean(value)
                            } else if (value is Int) {
                                dataOutputStream.writeInt(3)
                                dataOutputStream.writeInt(value)
                            } else if (value is Long) {
                                dataOutputStream.writeInt(4)
                                dataOutputStream.writeLong(value)
                            } else if (value is Float) {
                                dataOutputStream.writeInt(5)
                                dataOutputStream.writeFloat(value)
                            } else {
                                // Any other value type, null included, throws. The outer catch
                                // swallows it, so the file may be left incomplete.
                                if (value !is Double) {
                                    throw IllegalArgumentException("Write unknown type of value $value")
                                }
                                dataOutputStream.writeInt(6)
                                dataOutputStream.writeDouble(value)
                            }
                        }
                        // Closing flushes the buffered bytes. Without it, data may never reach the
                        // file.
                        dataOutputStream.close()
                    }
                    catch (e: Throwable) {
                        // A failure while closing is attached as suppressed, so the original error
                        // is the one rethrown.
                        try {
                            dataOutputStream.close()
                        } catch (closeError: Throwable) {
                            e.addSuppressed(closeError)
                        }
                        throw e
                    }
                }
                catch (ignore: Exception) {
                }
            }
            19 -> Streams.e(payload as Array<IntStream>)
            20 -> (payload as IntStream).close()
            21 -> (payload as DoubleStream).close()
            22 -> (payload as LongStream).close()
            23 -> Streams.d(payload as Array<DoubleStream>)
            24 -> Streams.f(payload as Array<LongStream>)
            25 -> (payload as Stream<*>).close()
            26 -> Streams.a(payload as Array<Stream<*>>)
            27 -> TextInputLayout.a(payload as TextInputLayout)
        }
    }
}
