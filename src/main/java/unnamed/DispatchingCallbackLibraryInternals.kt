package unnamed

import android.app.usage.UsageStatsManager
import android.graphics.Canvas
import android.view.View

import androidx.core.view.accessibility.AccessibilityViewCommand

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Utils
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginClient
import com.facebook.login.widget.ProfilePictureView
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ClosingFuture
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor
import com.journeyapps.barcodescanner.RotationCallback

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.K2
import io.appmetrica.analytics.impl.s2

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.HashMap

import kotlin.text.Charsets

import org.json.JSONArray
import org.json.JSONObject

/**
 * The library-internal methods of [DispatchingCallback] (Facebook ML/login/profile picture, Guava,
 * Gson, Crashlytics, Firebase remote config and sessions, datatransport, AppMetrica, Material, zxing
 * rotation), moved aside verbatim. The real libraries never call these; the file stays out of the
 * build (build/outside-build.txt).
 */
@Suppress("UNCHECKED_CAST")
class DispatchingCallbackLibraryInternals(
    val target: Any,
    val kind: Int,
) : AccessibilityViewCommand,
    RotationCallback,
    ClosingFuture.AsyncClosingFunction<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    ObjectConstructor<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    FunctionWithThrowable<Any?, Any?>,
    LoginClient.OnCompletedListener,
    CanvasCompat.CanvasOperation,
    MaterialShapeDrawable.OnCornerSizeChangeListener,
    FileDownloadTask.Callback,
    ImageRequest.Callback {

    /**
     * Parses the downloaded weights file, renames its tensors, builds a Model, then asks every
     * handler in target to fetch its rule file. If any step yields null, no handler is called.
     */
    override fun onComplete(file: File) {
        val handlers = target as ArrayList<ModelManager.TaskHandler>
        Model.m
        // Weights file: 4-byte little-endian header length, a JSON header of tensor shapes, then float data.
        val weights: HashMap<String, MTensor>? = run parse@{
            if (CrashShieldHandler.b(Utils::class.java)) {
                return@parse null
            }
            try {
                val stream: InputStream = FileInputStream(file)
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // A file shorter than 4 bytes cannot hold the header length, so nothing is parsed.
                if (available < 4) {
                    return@parse null
                }
                val headerBuffer = ByteBuffer.wrap(bytes, 0, 4)
                headerBuffer.order(ByteOrder.LITTLE_ENDIAN)
                // Float data starts right after the header. For example, a header length of 20
                // puts the first tensor at byte 24.
                val headerLength = headerBuffer.int
                var offset = headerLength + 4
                // The declared header must fit inside the file, or the header String read would
                // run past the array.
                if (available < offset) {
                    return@parse null
                }
                val header = JSONObject(String(bytes, 4, headerLength, Charsets.a))
                val names: JSONArray = header.names()
                val length = names.length()
                val keys = arrayOfNulls<String>(length)
                for (i in 0 until length) {
                    keys[i] = names.getString(i)
                }
                // Tensors lie in the data section in sorted key order. Reading in any other order
                // would give each key another tensor's floats.
                keys.sort()
                val map = HashMap<String, MTensor>()
                for (i in 0 until length) {
                    val key = keys[i]
                    if (key != null) {
                        val shapeArray = header.getJSONArray(key)
                        val rank = shapeArray.length()
                        val shape = IntArray(rank)
                        // count is the product of the dimensions. For example, shape [3, 4] gives
                        // 12 floats, which is 48 bytes.
                        var count = 1
                        for (j in 0 until rank) {
                            shape[j] = shapeArray.getInt(j)
                            count *= shape[j]
                        }
                        val byteCount = count * 4
                        val end = offset + byteCount
                        // One tensor that runs past the end of the file discards the whole map, so
                        // a partial model is never built.
                        if (end > available) {
                            return@parse null
                        }
                        val dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                        dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                        val tensor = MTensor(shape)
                        dataBuffer.asFloatBuffer().get(tensor.c, 0, count)
                        map[key] = tensor
                        // The next tensor starts right where this one ended. There is no padding
                        // between tensors.
                        offset = end
                    }
                }
                map
            } catch (exception: Exception) {
                null
            } catch (throwable: Throwable) {
                CrashShieldHandler.a(Utils::class.java, throwable)
                null
            }
        }
        // Rename the parsed weights by the model's key mapping.
        val renamed: HashMap<String, MTensor>? = run rename@{
            if (weights == null) {
                return@rename null
            }
            val map = HashMap<String, MTensor>()
            Model.m
            val mapping: Map<String, String>? =
                if (!CrashShieldHandler.b(Model::class.java)) {
                    try {
                        Model.m
                    } catch (throwable: Throwable) {
                        CrashShieldHandler.a(Model::class.java, throwable)
                        null
                    }
                } else {
                    null
                }
            // Keys found in the mapping are replaced and other keys are kept as they are. If two
            // keys end up with the same name, one overwrites the other, and which one wins depends
            // on HashMap iteration order.
            for ((entryKey, value) in weights) {
                var key: String = entryKey
                if (mapping!!.containsKey(entryKey)) {
                    key = mapping[entryKey] ?: return@rename null
                }
                map[key] = value
            }
            map
        }
        val model: Model? =
            if (renamed != null) {
                // If the Model constructor throws, handlers are never notified.
                try {
                    Model(renamed)
                } catch (exception: Exception) {
                    null
                }
            } else {
                null
            }
        if (model != null) {
            // Every handler receives the same model instance.
            for (handler in handlers) {
                val builder = StringBuilder().append(handler.a).append('_')
                val ruleFileName = StringConcat.appendAndBuild(handler.d, "_rule", builder)
                ModelManager.TaskHandler.Companion.b(handler.c, ruleFileName, PairedCallback(11, handler, model))
            }
        }
    }

    override fun apply(closer: ClosingFuture.DeferredCloser, o: Any?): ClosingFuture<Any?> =
        ClosingFuture.a(target as AsyncFunction<Any?, Any?>, closer, o)

    override fun onCompleted(response: ImageResponse?) {
        ProfilePictureView.a(target as ProfilePictureView, response)
    }

    /**
     * With kind 4 the target is a Constructor. With any other kind it is a Class.
     */
    override fun construct(): Any? =
        when (kind) {
            4 -> ConstructorConstructor.s(target as Constructor<*>)
            else -> ConstructorConstructor.e(target as Class<*>)
        }

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            6 -> CrashlyticsNativeComponentDeferredProxy.b(
                target as CrashlyticsNativeComponentDeferredProxy,
                provider,
            )
            else -> RemoteConfigDeferredProxy.a(
                target as CrashlyticsRemoteConfigListener,
                provider,
            )
        }
    }

    override fun onCornerSizeChange(f: Float) {
        MaterialButton.f(target as MaterialButton, f)
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean =
        BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view, arguments)

    override fun run(canvas: Canvas) {
        when (kind) {
            // With kind 19 the target is a MaskableFrameLayout. With any other kind it is a
            // NavigationView.
            19 -> MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> NavigationView.a(target as NavigationView, canvas)
        }
    }

    override fun then(o: Any?): Task<Any?> =
        ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, o as ConfigContainer) as Task<Any?>

    override fun apply(o: Any?): Any? =
        when (kind) {
            // With kind 9 the argument must be a SessionEvent. With any other kind it must be a
            // UsageStatsManager and the target an s2.
            9 -> EventGDTLogger.a(target as EventGDTLogger, o as SessionEvent)
            else -> K2.b(target as s2, o as UsageStatsManager)
        }

    override fun then(task: Task<Any?>): Any? =
        when (kind) {
            // With kind 7 the target is a SuccessContinuation, and with kind 12 it is a Task. Any
            // other kind expects a SessionReportingCoordinator.
            7 -> CrashlyticsWorker.e(target as SuccessContinuation<*, *>, task)
            12 -> FirebaseRemoteConfig.e(target as Task<*>, task)
            else -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
        }
}
