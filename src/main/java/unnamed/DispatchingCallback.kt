package unnamed

import android.animation.Animator
import android.app.Activity
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.graphics.Canvas
import android.net.Uri
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.accessibility.AccessibilityViewCommand

import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.history.HistoryMainFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.push.RuStorePushClientParams
import by.sydetro.android.troika.app.utils.UriPathUtils
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.FPSHelper
import by.sydetro.android.troika.troikasdk.PaymentType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.utils.Utility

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
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.animation.AnimatableView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.button.MaterialButton
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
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
import com.vk.push.common.clientid.ClientId
import com.vk.push.common.clientid.ClientIdCallback
import com.google.android.play.core.appupdate.AppUpdateInfo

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

import timber.log.Timber

/**
 * One callback object for many interfaces; [kind] selects which behaviour applies to [target].
 */
@Suppress("UNCHECKED_CAST")
class DispatchingCallback(
    val target: Any,
    val kind: Int,
) : AccessibilityViewCommand,
    RotationCallback,
    ClosingFuture.AsyncClosingFunction<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    ObjectConstructor<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SDKService.TicketCallback,
    Transformer<Any?, Any?>,
    SDKService.FPSCallback,
    ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>,
    TabLayoutMediator.TabConfigurationStrategy,
    FunctionWithThrowable<Any?, Any?>,
    LoginClient.OnCompletedListener,
    CanvasCompat.CanvasOperation,
    MaterialShapeDrawable.OnCornerSizeChangeListener,
    FileDownloadTask.Callback,
    ImageRequest.Callback,
    ClientIdCallback,
    AnimatableView.Listener {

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

    override fun getClientId(): ClientId =
        ClientId(
            (target as RuStorePushClientParams).context.getString(2132017605),
        )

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
            18 -> {
                // The target callback receives the raw ActivityResult whatever its result code.
                val it = target as (ActivityResult) -> Any?
                val result = o as ActivityResult
                it.invoke(result)
            }
            23 -> {
                val paymentCardFragment = target as PaymentCardFragment
                val result = o as ActivityResult
                // Payment goes ahead on RESULT_OK, or when a payment is already pending, and in
                // both cases only if the current payment option can be used.
                paymentCardFragment.onOverlayResult(result)
            }
            else -> {
                // Only RESULT_OK invokes the callback. It passes the "authAccount" extra, or ""
                // when the data or extra is missing.
                val it = target as (String) -> Unit
                val result = o as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.getStringExtra("authAccount")?.let { str ->
                        it.invoke(str)
                    } ?: it.invoke("")
                }
            }
        }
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

    /**
     * Starting the animator again when it ends makes it repeat for as long as this listener stays
     * attached.
     */
    override fun onAnimationEnd() {
        (target as Animator).start()
    }

    /**
     * Tab positions 0, 1 and 2 get the history, purchase and trip titles. Any other position falls
     * back to the history title.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, i: Int) {
        val historyMainFragment = target as HistoryMainFragment
        tab.text =
            when (i) {
                0 -> {
                    // The check throws the same exception a lateinit read would, so a title is
                    // never shown for a page whose fragment is unset.
                    if (historyMainFragment.fragmentHistory == null) {
                        throw UninitializedPropertyAccessException("lateinit property fragmentHistory has not been initialized")
                    }
                    historyMainFragment.getRemoteConfigText("troika_app_history", false)
                }

                1 -> {
                    if (historyMainFragment.fragmentPurchase == null) {
                        throw UninitializedPropertyAccessException("lateinit property fragmentPurchase has not been initialized")
                    }
                    historyMainFragment.getRemoteConfigText("troika_app_purchase", false)
                }

                2 -> {
                    if (historyMainFragment.fragmentTrip == null) {
                        throw UninitializedPropertyAccessException("lateinit property fragmentTrip has not been initialized")
                    }
                    historyMainFragment.getRemoteConfigText("troika_app_trip", false)
                }

                else -> {
                    if (historyMainFragment.fragmentHistory == null) {
                        throw UninitializedPropertyAccessException("lateinit property fragmentHistory has not been initialized")
                    }
                    historyMainFragment.getRemoteConfigText("troika_app_history", false)
                }
            }
    }

    override fun onCornerSizeChange(f: Float) {
        MaterialButton.f(target as MaterialButton, f)
    }

    override fun onSuccess(o: Any?) {
        when (kind) {
            // With kind 13 the target is a SuccessHandler. With any other kind it is a
            // SuccessResultHandler.
            13 -> (target as SuccessHandler).invoke(o)
            // With kind 14 the target is the in-app update's AppUpdateHandler (APIDetector).
            14 -> (target as AppUpdateHandler).invoke(o as AppUpdateInfo)
            else -> (target as SuccessResultHandler).invoke(o)
        }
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
