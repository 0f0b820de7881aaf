/*
 * Adapts callbacks from the Troika SDK, Google Play review tasks and RuStore remote config onto
 * the objects that handle them. Each instance keeps the three constructor values, never changes
 * them, and every callback method casts target and argument to the types it expects before
 * forwarding to them. A caller must therefore pair target and argument with the callback that will
 * actually fire, because a wrong type or null fails the cast. Only the no-argument onSuccess uses
 * kind to choose its branch.
 */
package unnamed

import android.widget.Button
import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.app.fragments.WriteSuccessFragment
import by.sydetro.android.troika.app.troika.TroikaFragment
import by.sydetro.android.troika.app.utils.UpdateViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.Station
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import java.util.HashMap
import ru.rustore.sdk.core.tasks.OnSuccessListener
import ru.rustore.sdk.remoteconfig.RemoteConfig
import timber.log.Timber
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse

/**
 * kind selects the branch in onSuccess(); target is the object acted on and argument is its helper
 * (button, manager, callback, runnable or task), depending on which callback fires.
 */
class CallbackAdapter2(val kind: Int, val target: Any?, val argument: Any?) :
    SDKService.StationsCallback,
    OnCompleteListener<Any>,
    SDKService.SimpleCallback,
    SDKService.DeviceCheckCallback,
    OnSuccessListener<Any> {
    // The library-internal branches (and kind 7 of onComplete) stand in CallbackAdapter2LibraryInternals.

    override fun onDeviceCheck(connected: Boolean) {
        // The work is posted through the fragment's activity with runOnUiThread, so ActionRunner
        // runs on the main thread: at once if already there, otherwise queued.
        target.let { targetObject ->
            argument.let { argumentObject ->
                targetObject.let { it as TroikaFragment }.let { fragment ->
                    argumentObject.let { it as Button }.let { button ->
                        fragment.requireTroikaActivity().runOnUiThread(
                            ActionRunner(fragment, connected, button)
                        )
                    }
                }
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        when (kind) {
            // Kind 7 (Firebase messaging) stands in CallbackAdapter2LibraryInternals; every kind
            // here expects a WriteSuccessFragment with a ReviewManager.
            else ->
                target.let { targetObject ->
                    targetObject.let { it as WriteSuccessFragment }.let { fragment ->
                        val manager = argument as ReviewManager
                        // requireActivity below throws for a detached fragment, so a result that
                        // arrives after the fragment has left is only logged and dropped.
                        if (!fragment.isAdded) {
                            Timber.Forest.d("Fragment not attached to an activity.")
                        } else {
                            if (task.isSuccessful) {
                                // On success the task's result must be the ReviewInfo from the
                                // review request; it is passed to launchReviewFlow, and completion
                                // of that flow goes to CallbackDispatcher.
                                val reviewInfo = task.result as ReviewInfo
                                val activity = fragment.requireActivity()
                                val reviewFlow = manager.launchReviewFlow(
                                    activity,
                                    reviewInfo
                                )
                                reviewFlow.addOnCompleteListener(
                                    CallbackDispatcher(fragment, 11) as OnCompleteListener<Void>
                                )
                            } else {
                                // The review request failed; log the error and close the screen.
                                Timber.Forest.tag("requestReviewFlow")
                                // Timber applies the tag set just above only to this next log
                                // call.
                                Timber.Forest.e(task.exception)
                                // The screen is closed even when no review could be shown.
                                fragment.onTaskFinished()
                            }
                        }
                    }
                }
        }
    }

    override fun onSuccess(result: Any) {
        target.let { app ->
           argument.let { argumentObject ->
               app.let {
                   it as TroikaCommonApplication
               }.run {
                   val config = result as RemoteConfig
                   Timber.Forest.tag("ruRemoteConfig")
                   Timber.Forest.d("ruRemoteConfig ")
                   // Entries are overwritten in place in the map returned by ruStoreConfig, then
                   // copied out below.
                   val defaults = ruStoreConfig
                   config.run {
                       if (this.data.containsKey("locale")) {
                           val currentLocale = TroikaSDKHelper.currentLocale
                           val configLocale = this.getString("locale")
                           // Overrides apply only when the remote config has a locale and it
                           // equals the SDK's current locale; otherwise the defaults stay as they
                           // are.
                           if (currentLocale == configLocale) {
                               // Non-empty remote values for the current locale override the defaults
                               for (entry in defaults.entries) {
                                   val key = entry.key
                                   // A missing key reads as an empty string, so it is handled
                                   // exactly like an empty remote value.
                                   val value =
                                       if (this.data.containsKey(key)) {
                                           this.getString(key)
                                       } else {
                                           ""
                                       }
                                   // Example: with default "a"="x", a remote "a"="y" stores "y",
                                   // while a remote "a"="" or no "a" at all keeps "x".
                                   defaults[key] =
                                       if (value.isNotEmpty()) {
                                           value
                                       } else {
                                           entry.value
                                       }
                               }
                               // Each consumer receives its own HashMap copy, so later changes to
                               // defaults do not reach the SDK or UtilityCommon.
                               troikaSDK.remoteConfig.values = HashMap(defaults)
                               UtilityCommon.setStrings(HashMap(defaults))
                           }
                       }
                   }
                   // The runnable runs whether or not the remote values were applied.
                   argumentObject.let { it as Runnable }.let { runnable ->
                       runnable.run()
                   }
               }
           }
        }
    }

    override fun onSuccess(stationList: List<*>) { val list = stationList as MutableList<Station>
        target.let { it as TroikaSDKHelper }.let { sdk ->
            argument.let { it as SDKService.StationsCallback }.let { callback ->
                if (list.isEmpty()) {
                    // An empty station list gets one placeholder station with id -1, a localized
                    // unknown name, line "-" and colour "000000", so the forwarded callback never
                    // receives an empty list. The list must be mutable for this add.
                    list.add(Station().apply {
                        stationId = -1
                        stationName = sdk.getParam("history_item_unknown")
                        lineName = "-"
                        lineColor = "000000"
                    })
                }
                callback.onSuccess(list)
            }
        }
    }

    override fun onSuccess() {
        when (kind) {
            // Kind 13 starts the card write on the sale-point bridge with the given write
            // callback; any other kind hands the ActivityTaskRunnable to UpdateViewModel.execute
            // with false.
            13 ->
                target.let { it as SalePointBridgeImpl }.let { bridge ->
                    argument.let { it as SalePoint.WriteCallback<TransactionStatusResponse> }.let { writeCallback ->
                        bridge.writeCard(writeCallback)
                    }
                }

            else ->
                target.let { it as UpdateViewModel }.let { updateViewModel ->
                    val task = argument as ActivityTaskRunnable
                    updateViewModel.execute(task, false)
                }
        }
    }
}
