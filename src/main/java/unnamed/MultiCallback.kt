/*
 * Packs several library callbacks into one object that holds kind and three arguments, which each
 * callback casts to the types it needs before forwarding them to a library or app helper. Which
 * interface method is called decides how target, firstArg and secondArg are read, and only then
 * consults kind. A callback paired with the wrong stored arguments fails with a cast error when it
 * is called.
 */
package unnamed

import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.data.Station
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

/**
 * This class handles a handful of callbacks:
 * - Continuation.then, dispatched by kind
 * - SDKService.StationsCallback.onSuccess
 * - SynchronizationGuard.CriticalSection.execute
 * - OnSuccessListener.onSuccess
 * - OnCompleteListener.onComplete
 */
class MultiCallback(val kind: Int, val target: Any?, val firstArg: Any?, val secondArg: Any?) :
    Continuation<Any?, Any?>,
    SDKService.StationsCallback,
    SynchronizationGuard.CriticalSection<Any?>,
    OnSuccessListener<Any?>,
    OnCompleteListener<Any?> {

    /**
     * kind plays no part here; the three fields go straight to DefaultScheduler.a, and its result
     * is returned.
     */
    override fun execute(): Any? {
        return DefaultScheduler.a(target as DefaultScheduler, firstArg as TransportContext, secondArg as EventInternal)
    }

    override fun onComplete(task: Task<Any?>) {
        val target = target as TroikaCommonApplication
        val firstArg = firstArg as FirebaseRemoteConfig
        val secondArg = secondArg as Runnable
        // The finished task is not read here; it, the application, the config and the runnable are
        // wrapped in a TaskRunner of kind 0 and handed to the executor reached through
        // getTroikaSDK().appExecutors.
        val arguments = TaskRunner(0, task, target, firstArg, secondArg)
        target.getTroikaSDK().appExecutors.executor.execute(arguments)
    }

    override fun onSuccess(value: Any?) {
        val target = target as RolloutsStateSubscriptionsHandler
        val firstArg = firstArg as Task<Any>
        val secondArg = secondArg as RolloutsStateSubscriber
        // The success value is cast to ConfigContainer and passed last, after the handler, task
        // and subscriber held in fields.
        RolloutsStateSubscriptionsHandler.a(target, firstArg, secondArg, value as ConfigContainer)
    }

    override fun then(task: Task<Any?>): Any? {
        // Kinds 0 and 1 have their own branches; any other kind, negatives included, takes the
        // remote config branch, so its fields must hold a FirebaseRemoteConfig and two tasks.
        return when (kind) {
            0 -> {
                val name = target as ConfigRealtimeHttpClient
                val task1 = firstArg as Task<HttpURLConnection>
                val task2 = secondArg as Task<Task<JSONObject>>
                ConfigRealtimeHttpClient.b(name, task1, task2, task)
            }
            1 -> {
                val name = target as TaskCompletionSource<Any?>
                val value = firstArg as AtomicBoolean
                val source = secondArg as CancellationTokenSource
                CrashlyticsTasks.a(name, value, source, task)
            }
            else -> {
                val name = target as FirebaseRemoteConfig
                val task1 = firstArg as Task<Any>
                val task2 = secondArg as Task<ConfigContainer>
                FirebaseRemoteConfig.i(name, task1, task2, task)
            }
        }
    }

    override fun onSuccess(stations: MutableList<Station>) {
        val target = target as DBHelper
        val firstArg = firstArg as Comparator<Station>
        val secondArg = secondArg as StationListCallback

        // An empty result becomes a one-entry list holding a placeholder station with id -1, the
        // localized history_item_unknown text as its name, color "00000000" and line name "-"; a
        // non-empty result is sorted in place with the comparator.
        if (stations.isEmpty()) {
            // Placeholder entry when no station is known
            val station = Station()
            station.stationId = -1
            val text: String = target.localization().getText("history_item_unknown")
            station.setStationName(text)
            val color: String = "00000000"
            val lineName = "-"
            station.setLineColor(color)
            station.setLineName(lineName)
            stations.add(station)
        } else {
            Collections.sort(stations, firstArg)
        }
        // The callback gets the same list object that arrived here, changed in place, not a copy.
        secondArg.onSuccess(stations)
    }
}
