/*
 * Routes callbacks from several libraries (activity results, Play tasks, tab setup, push client id
 * and view animation) through one object, which casts its stored target to the type each callback
 * needs. The integer kind matters only in onActivityResult and onSuccess, where it picks the
 * branch. The other overrides assume one fixed target type. A target or result of the wrong type
 * throws ClassCastException when the callback fires, so each instance must be built with a kind
 * and target that match.
 */
package unnamed

import android.animation.Animator
import android.app.Activity

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.history.HistoryMainFragment
import by.sydetro.android.troika.app.push.RuStorePushClientParams
import by.sydetro.android.troika.troikasdk.SDKService

import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.animation.AnimatableView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.vk.push.common.clientid.ClientId
import com.vk.push.common.clientid.ClientIdCallback
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * One callback object for many interfaces; [kind] selects which behaviour applies to [target].
 */
@Suppress("UNCHECKED_CAST")
class DispatchingCallback(
    val target: Any,
    val kind: Int,
) :
    SDKService.TicketCallback,
    SDKService.FPSCallback,
    ActivityResultCallback<Any?>,
    OnSuccessListener<Any?>,
    TabLayoutMediator.TabConfigurationStrategy,
    ClientIdCallback,
    AnimatableView.Listener {
    // The library-internal methods stand in DispatchingCallbackLibraryInternals, and the app
    // branches that nothing creates (FPS list, feedback file pick) in
    // DispatchingCallbackUnusedBranches.

    override fun getClientId(): ClientId =
        ClientId(
            (target as RuStorePushClientParams).context.getString(R.string.rustore_push_client_id),
        )

    override fun onActivityResult(result: Any?) {
        when (kind) {
            18 -> {
                // Kind 18 hands every result, whatever its result code, to a function target and
                // discards what that function returns.
                val callback = target as (ActivityResult) -> Any?
                val activityResult = result as ActivityResult
                callback.invoke(activityResult)
            }
            23 -> {
                // Kind 23 forwards cancelled and successful results alike to the fragment's
                // overlay handler.
                val paymentCardFragment = target as PaymentCardFragment
                val activityResult = result as ActivityResult
                paymentCardFragment.onOverlayResult(activityResult)
            }
            else -> {
                // Every other kind treats the target as a String consumer fed from the returned
                // intent.
                val callback = target as (String) -> Unit
                val activityResult = result as ActivityResult
                // A result other than RESULT_OK calls nothing at all.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    // A missing intent or a missing "authAccount" extra still calls the consumer,
                    // with an empty string instead of null.
                    activityResult.data?.getStringExtra("authAccount")?.let { account ->
                        callback.invoke(account)
                    } ?: callback.invoke("")
                }
            }
        }
    }

    /**
     * Each time the view reports that its animation ended, the target Animator is started, and
     * kind is ignored.
     */
    override fun onAnimationEnd() {
        (target as Animator).start()
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val historyMainFragment = target as HistoryMainFragment
        // Titles come from remote config by position: 0 history, 1 purchase, 2 trip, and any other
        // position, for example 3, falls back to "troika_app_history".
        tab.text =
            when (position) {
                0 -> {
                    // Each branch first requires its child fragment field to be set and throws
                    // UninitializedPropertyAccessException otherwise, so tabs may be configured
                    // only after those fields are assigned.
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

    override fun onSuccess(result: Any?) {
        // Kinds other than 13 and 14 ignore the result, and kind 14 also requires the result to be
        // an AppUpdateInfo.
        when (kind) {
            // With kind 13 the target is the in-app update's resume step (APIDetector.updateResume).
            13 -> (target as SqlActionFunction).invoke(result)
            // With kind 14 the target is the in-app update's AppUpdateHandler (APIDetector).
            14 -> (target as AppUpdateHandler).invoke(result as AppUpdateInfo)
        }
    }
}
