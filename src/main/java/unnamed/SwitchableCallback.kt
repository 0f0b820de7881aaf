/*
 * Implements many single-method callback interfaces from Facebook, Firebase, Glide, Play services
 * tasks, AndroidX and other libraries in one class. Where several uses share an interface method,
 * the constructor's variant picks the body. Only extract, both then methods, a(Boolean) and
 * apply(Any?) read variant; the rest ignore it and mostly forward to a static helper. a(Boolean)
 * with variant 4 creates three more instances with variants 20, 21 and 22 and registers them with
 * FeatureManager. When their callbacks fire, the same method runs again with those variants to
 * start crash, error and ANR reporting.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.util.Log

import androidx.activity.result.ActivityResultCallback
import androidx.concurrent.futures.CallbackToFutureAdapter

import by.sydetro.android.troika.troikasdk.SDKService

import com.bumptech.glide.load.resource.bitmap.GlideBitmapFactory
import com.bumptech.glide.util.GlideSuppliers
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphRequestAsyncTask
import com.facebook.GraphRequestBatch
import com.facebook.UserSettingsManager
import com.facebook.appevents.AppEventsManager
import com.facebook.appevents.`AppEventsManager$start$1`
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import com.facebook.internal.Validate
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.anrreport.ANRDetector
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashreport.CrashHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.errorreport.ErrorReportData
import com.facebook.login.widget.LoginButton
import com.google.android.datatransport.Transformer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.K2
import io.appmetrica.analytics.impl.No
import io.appmetrica.analytics.impl.Qo

import java.io.File
import java.util.concurrent.TimeUnit

import org.apache.commons.lang3.function.FailableConsumer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// One class serving many single-method callbacks; [variant] selects the behavior.
class SwitchableCallback (
    @JvmField val variant: Int
) : ObjectConstructor<Any?>, Transformer<Any?, Any?>, FailableConsumer<Any?, Throwable>, FacebookSdk.GraphRequestCreator,
    FeatureManager.Callback, Continuation<Any?, Any?>, LibraryVersionComponent.VersionExtractor<Context?>, OnFailureListener,
    SuccessContinuation<Any?, Any?>, GlideSuppliers.GlideSupplier<Boolean>, FunctionWithThrowable<Any?, Any?>,
    CallbackToFutureAdapter.Resolver<Any?>, ActivityResultCallback<CallbackManager.ActivityResultParameters>,
    ShapeAppearanceModel.CornerSizeUnaryOperator, SDKService.StationsCallback, Qo
{
    // Ignores variant and returns whatever No.a gives for the two objects.
    override fun a(object1: JSONObject?, object2: JSONObject?): JSONObject =
        No.a(object1, object2)

    override fun apply(cornerSize: CornerSize): CornerSize =
        MaskableFrameLayout.a(cornerSize)

    // Passes a new IllegalStateException to completer.c and returns a fixed string; nothing here
    // completes the completer with a value.
    override fun b(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        completer.c(IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an " + "implementation for" + "`getForegroundInfoAsync()`"))
        return "default failing getForegroundInfoAsync"
    }

    override fun construct(): Any? = ConstructorConstructor.t()

    // Variants 11, 12 and 13 each pick a different FirebaseCommonRegistrar helper; every other
    // variant, including ones meant for other interfaces, falls back to FirebaseCommonRegistrar.a.
    override fun extract(context: Context?): String = when (variant) {
        11 -> FirebaseCommonRegistrar.c(context)
        12 -> FirebaseCommonRegistrar.b(context)
        13 -> FirebaseCommonRegistrar.d(context)
        else -> FirebaseCommonRegistrar.a(context)
    }

    override fun g(parameters: CallbackManager.ActivityResultParameters) {
        val n = LoginButton.n
    }

    // Probes the platform only on API level 34, where it copies a 1x1 ALPHA_8 bitmap to HARDWARE
    // config. A null copy means the workaround is needed, and every other API level returns false.
    override fun get(): Boolean {
        val supplier = GlideBitmapFactory.GainmapDecoderWorkaroundStateCalculator.a
        var needsWorkaround = false
        if (Build.VERSION.SDK_INT == 34) {
            val createBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8)
            val copy = createBitmap.copy(Bitmap.Config.HARDWARE, false)
            // The source is recycled right after the copy attempt, and the copy, if one was made,
            // is recycled after logging, so the probe keeps no bitmap.
            createBitmap.recycle()
            if (copy == null) {
                needsWorkaround = true
            }
            if (Log.isLoggable("GainmapWorkaroundCalc", 2)) {
                Log.v("GainmapWorkaroundCalc", "calculateNeedsGainmapDecodeWorkaround=$needsWorkaround")
            }
            copy?.recycle()
        }
        return needsWorkaround
    }

    // Every failure is handed to FirebaseCrashlytics.a with the exception unchanged.
    override fun onFailure(exception: Exception) {
        FirebaseCrashlytics.a(exception)
    }

    override fun onSuccess(it: List<*>) {
    }

    // Variant 16 goes to FirebaseRemoteConfig.g, 17 to d and every other variant to f. The casts
    // of result are checked and throw on a mismatched type; only the cast of the returned Task's
    // type argument is unchecked.
    @Suppress("UNCHECKED_CAST")
    override fun then(result: Any?): Task<Any?> = when (variant) {
        16 -> FirebaseRemoteConfig.g(result as ConfigFetchHandler.FetchResponse?)
        17 -> FirebaseRemoteConfig.d(result as ConfigContainer?)
        else -> FirebaseRemoteConfig.f(result as ConfigFetchHandler.FetchResponse?)
    } as Task<Any?>

    // variant picks the feature to switch on, and every case acts only when enabled is true.
    // Variant 22 and any variant not listed fall into the final else branch.
    override fun a(enabled: Boolean) {
        when (variant) {
            4 -> {
                val str = FacebookSdk.a
                // The three new instances reach this method again with variants 20, 21 and 22 when
                // FeatureManager calls them back for each feature.
                if (enabled && UserSettingsManager.c()) {
                    FeatureManager.a(SwitchableCallback(20), FeatureManager.Feature.CrashReport)
                    FeatureManager.a(SwitchableCallback(21), FeatureManager.Feature.ErrorReport)
                    FeatureManager.a(SwitchableCallback(22), FeatureManager.Feature.AnrReport)
                }
            }
            5 -> {
                val str = FacebookSdk.a
                // Runs only when CrashShieldHandler.b returns false for AppEventsManager; any
                // throwable from adding the listener or from FetchedAppSettingsManager.d goes to
                // CrashShieldHandler.a instead of propagating.
                if (enabled && !CrashShieldHandler.b(AppEventsManager::class.java)) {
                    try {
                        // The listener is appended to FetchedAppSettingsManager.e before d is
                        // called, so it is already registered when d runs.
                        val listener = `AppEventsManager$start$1`()
                        FetchedAppSettingsManager.e.add(listener)
                        FetchedAppSettingsManager.d()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventsManager::class.java, e)
                    }
                }
            }
            6 -> {
                if (enabled) {
                    // Variants 6, 7 and 8 each set one FacebookSdk flag to true when enabled and
                    // never set it back to false.
                    FacebookSdk.p = true
                } else {
                    val str = FacebookSdk.a
                }
            }
            7 -> {
                if (enabled) {
                    FacebookSdk.q = true
                } else {
                    val str = FacebookSdk.a
                }
            }
            8 -> {
                if (enabled) {
                    FacebookSdk.r = true
                } else {
                    val str = FacebookSdk.a
                }
            }
            20 -> {
                if (enabled) {
                    // Holding the CrashHandler.b lock makes the check and the install of the
                    // default handler one step, so two concurrent calls cannot both wrap the
                    // handler.
                    synchronized(CrashHandler.b) {
                        val str2 = FacebookSdk.a
                        if (UserSettingsManager.c()) {
                            CrashHandler.Companion.a()
                        }
                        if (CrashHandler.c != null) {
                            Log.w("com.facebook.internal.instrument.crashreport.CrashHandler", "Already enabled!")
                        } else {
                            // The new CrashHandler is built around the current default handler
                            // before replacing it, and storing it in CrashHandler.c makes a later
                            // call only log a warning.
                            CrashHandler.c = CrashHandler(Thread.getDefaultUncaughtExceptionHandler())
                            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.c)
                        }
                    }
                    // Upload of saved reports and setting CrashShieldHandler.b to true happen only
                    // when the CrashShield feature check returns true.
                    if (FeatureManager.b(FeatureManager.Feature.CrashShield)) {
                        ExceptionAnalyzer.a = true
                        if (UserSettingsManager.c() && !Utility.y()) {
                            val reportDir = InstrumentUtility.b()
                            // A missing directory and a failed listFiles both give an empty array,
                            // so no request is built.
                            val listFiles: Array<File> = if (reportDir == null) {
                                arrayOf()
                            } else {
                                reportDir.listFiles(ReportFileFilter(7)) ?: arrayOf()
                            }
                            val arrayList = ArrayList<GraphRequest>()
                            for (i in listFiles.indices) {
                                val instrumentData = InstrumentData.Builder.c(listFiles[i])
                                // Only files whose InstrumentData passes a() are sent. Each
                                // becomes one request posting a crash_shield field with a
                                // ReportUploadCallback holding that data, and a JSONException
                                // drops just that file.
                                if (instrumentData.a()) {
                                    val jsonObject = JSONObject()
                                    try {
                                        jsonObject.put("crash_shield", instrumentData.toString())
                                        val j = GraphRequest.j
                                        arrayList.add(GraphRequest.Companion.h(null,
                                            String.format("%s/instruments", FacebookSdk.b()), jsonObject,
                                            ReportUploadCallback(instrumentData, 1)))
                                    } catch (_: JSONException) {
                                    }
                                }
                            }
                            // All requests go out together as one batch on the executor from
                            // FacebookSdk.e(); with no qualifying files nothing is sent.
                            if (!arrayList.isEmpty()) {
                                val graphRequestBatch = GraphRequestBatch(arrayList)
                                val j = GraphRequest.j
                                Validate.e(graphRequestBatch)
                                GraphRequestAsyncTask(graphRequestBatch).executeOnExecutor(FacebookSdk.e())
                            }
                        }
                        CrashShieldHandler.b = true
                    }
                    FeatureManager.b(FeatureManager.Feature.ThreadCheck)
                }
            }
            21 -> {
                if (enabled) {
                    val str = FacebookSdk.a
                    if (UserSettingsManager.c() && !Utility.y()) {
                        val reportDir = InstrumentUtility.b()
                        val listFiles2: Array<File> = if (reportDir == null) {
                            arrayOf()
                        } else {
                            reportDir.listFiles(ReportFileFilter(2)) ?: arrayOf()
                        }
                        val arrayList2 = ArrayList<ErrorReportData>()

                        // When the file's JSON exists, timestamp defaults to 0 and error_message
                        // to null, so a report with no message fails the check below and is left
                        // out.
                        for (it in listFiles2) {
                            val errorReportData = ErrorReportData()
                            val name = it.name
                            errorReportData.a = name
                            val reportJson = InstrumentUtility.e(name)
                            if (reportJson != null) {
                                errorReportData.c = reportJson.optLong("timestamp", 0L)
                                errorReportData.b = reportJson.optString("error_message", null)
                            }
                            if (errorReportData.b != null && errorReportData.c != null) {
                                arrayList2.add(errorReportData)
                            }
                        }
                        // Reports are ordered with ReportComparator(4) and only the first 1000
                        // enter the array. With 1500 reports, 1000 are sent while the callback
                        // still gets all 1500.
                        arrayList2.sortWith(ReportComparator(4))
                        val jSONArray = JSONArray()
                        for (i2 in arrayList2.indices) {
                            if (i2 >= 1000) {
                                break
                            }
                            jSONArray.put(arrayList2[i2])
                        }
                        InstrumentUtility.f("error_reports", jSONArray, ReportUploadCallback(arrayList2, 0))
                    }
                }
            }

            else -> {
                // ANRHandler.a is flipped with getAndSet(true) under the class lock, so only the
                // first enabled call goes on to schedule the detector, and later calls skip it.
                if (enabled) {
                    val aNRHandler = ANRHandler.a

                    synchronized(ANRHandler::class.java) {
                        if (!CrashShieldHandler.b(ANRHandler::class.java)) {
                            try {
                                if (!ANRHandler.a.getAndSet(true)) {
                                    val com2 = FacebookSdk.a
                                    if (UserSettingsManager.c()) {
                                        ANRHandler.a()
                                    }
                                    val aNRDetector = ANRDetector.a
                                    if (!CrashShieldHandler.b(ANRDetector::class.java)) {
                                        try {
                                            // The detector task runs at once and then again 500 ms
                                            // after each run ends, on the scheduler ANRDetector.b.
                                            ANRDetector.b.scheduleWithFixedDelay(ANRDetector.d, 0L, 500L, TimeUnit.MILLISECONDS)
                                        } catch (throwable: Throwable) {
                                            CrashShieldHandler.a(ANRDetector::class.java, throwable)
                                        }
                                    }
                                }
                            } catch (throwable: Throwable) {
                                CrashShieldHandler.a(ANRHandler::class.java, throwable)
                            }
                        }
                    }
                }
            }

        }
    }

    // Variants 1 and 23 forward to their helpers; every other variant treats t as a
    // MessagingClientEventExtension and returns its bytes, so a null or another type throws.
    override fun apply(t: Any?): Any? = when (variant) {
        1 -> DataTransportCrashlyticsReportSender.a(t as CrashlyticsReport?)
        23 -> K2.c(t as ActivityManager?)
        else -> {
            (t as MessagingClientEventExtension).toByteArray()
        }
    }

    // Variant 9 forwards the task to FcmBroadcastProcessor.d and every other variant to c.
    override fun then(task: Task<Any?>): Any? = when (variant) {
        9 -> FcmBroadcastProcessor.d(task)
        else -> FcmBroadcastProcessor.c(task)
    }
}
