package unnamed

import android.nfc.Tag
import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.CreateSessionCallback
import by.sydetro.android.troika.troikasdk.CreateType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.utils.Utility as TroikaUtility
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.FeatureExtractor
import com.facebook.appevents.suggestedevents.PredictionHistoryManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

/**
 * Runs one of three jobs chosen by type. The four arguments are cast inside each branch, so a
 * mismatched argument throws ClassCastException when run, not when constructed.
 */
class TaskRunner(private val type: Int, private val first: Any, private val second: Any, private val third: Any, private val fourth: Any) :
    Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val task = first as Task<*>
                val context = second as TroikaCommonApplication
                val firebaseRemoteConfig = third as FirebaseRemoteConfig
                val taskListener = fourth as Runnable
                if (task.isSuccessful) {
                    val updated = task.result
                    Timber.Forest.d("Config params updated: $updated")
                    Timber.Forest.tag("setDefaults")
                    Timber.Forest.d("updateFBRCDefaults actual")
                    UtilityCommon.updateFBRCDefaults(
                        context,
                        firebaseRemoteConfig,
                        taskListener
                    )
                } else {
                    // On failure the listener still runs so the caller is never left waiting. On
                    // success it is passed on to updateFBRCDefaults instead.
                    taskListener.run()
                }
            }
            1 -> {
                val `object` = first as JSONObject
                val buttonText = second as String
                val listener = third as ViewOnClickListener
                val viewName = fourth as String
                if (!CrashShieldHandler.b(ViewOnClickListener::class.java)) {
                    try {
                        try {
                            val appName = Utility.n(FacebookSdk.a()).lowercase(Locale.getDefault())
                            val features = FeatureExtractor.a(appName, `object`)
                            val textFeature = FeatureExtractor.c(buttonText, listener.d, appName)
                            // Without features nothing is predicted and nothing is recorded in
                            // history.
                            if (features != null) {
                                val predictions = ModelManager.f(
                                    ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                    arrayOf(features),
                                    arrayOf(textFeature)
                                )
                                if (predictions != null) {
                                    // Only the first prediction is read, since exactly one feature
                                    // row was sent.
                                    val predictedEvent = predictions[0]
                                    PredictionHistoryManager.a(viewName, predictedEvent)
                                    // Every prediction is recorded in history, including "other",
                                    // but only other values reach ViewOnClickListener.Companion.c.
                                    if (predictedEvent != "other") {
                                        ViewOnClickListener.Companion.c(predictedEvent, buttonText, features)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (e: Throwable) {
                        // Exceptions are already swallowed by the inner catch, so only Errors get
                        // this far.
                        CrashShieldHandler.a(ViewOnClickListener::class.java, e)
                    }
                }
            }
            else -> {
                val troikaSDK = first as TroikaSDK
                val neededTag = second as Tag
                val callback = third as ReadTroikaCardCallback
                val createType = fourth as CreateType
                val logTag = troikaSDK.logTag
                Timber.Forest.tag(logTag)
                Timber.Forest.d("${TroikaUtility.currentThreadName}: getTroikaCardData started")
                // Any exception from building the session callback or from send is reported once
                // through callback.onError. Otherwise the outcome is left to callbackInner.
                try {
                    val callbackInner = CreateSessionCallback(troikaSDK, createType, callback, neededTag)
                    troikaSDK.dataSender.send(neededTag, callbackInner)
                    Timber.Forest.tag(logTag)
                    Timber.Forest.d("${TroikaUtility.currentThreadName}: sendDataInterface")
                } catch (e: Exception) {
                    Timber.Forest.tag(logTag)
                    Timber.Forest.d(TroikaUtility.currentThreadName + ": getTroikaCardData - %s", e.message)
                    Timber.Forest.e(e)
                    callback.onError(e)
                }
            }
        }
    }
}
