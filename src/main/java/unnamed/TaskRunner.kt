/*
 * Runs one of two jobs on the executing thread: finishing a Firebase Remote Config fetch, or
 * starting a Troika card read from an NFC tag. In the config job, the listener runs directly when
 * the task failed; otherwise it is passed to UtilityCommon.updateFBRCDefaults. In the card job,
 * the SDK sends data over the tag with a TroikaSDKCreateSessionCallback built from the same
 * arguments. Any exception thrown while doing so goes to the card callback.
 */
package unnamed

import android.nfc.Tag
import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDKCreateSessionCallback
import by.sydetro.android.troika.troikasdk.CreateType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.utils.Utility as TroikaUtility
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.json.JSONObject
import timber.log.Timber
import java.util.Locale

/**
 * Runs one of two jobs chosen by type. The four arguments are cast inside each branch, so a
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
                    // The result is read only after isSuccessful, since a Task throws when the
                    // result of a failed task is read.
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
                    // On failure the defaults are not updated, but the listener still runs so the
                    // caller can continue.
                    taskListener.run()
                }
            }
            else -> {
                val troikaSDK = first as TroikaSDK
                val neededTag = second as Tag
                val callback = third as ReadTroikaCardCallback
                val createType = fourth as CreateType
                val logTag = troikaSDK.logTag
                // The tag is set again before each log because Timber applies it only to the next
                // call.
                Timber.Forest.tag(logTag)
                Timber.Forest.d("${TroikaUtility.getCurrentThreadName()}: getTroikaCardData started")
                try {
                    // The session callback carries the SDK, create type, card callback and tag
                    // into the steps that follow sendDataInterface.
                    val callbackInner = TroikaSDKCreateSessionCallback(troikaSDK, createType, callback, neededTag)
                    troikaSDK.dataSender.sendDataInterface(neededTag, callbackInner)
                    Timber.Forest.tag(logTag)
                    Timber.Forest.d("${TroikaUtility.getCurrentThreadName()}: sendDataInterface")
                } catch (e: Exception) {
                    Timber.Forest.tag(logTag)
                    Timber.Forest.d(TroikaUtility.getCurrentThreadName() + ": getTroikaCardData - %s", e.message)
                    Timber.Forest.e(e)
                    // An exception thrown while building the session callback or sending is
                    // reported through onError instead of leaving run.
                    callback.onError(e)
                }
            }
        }
    }
}
