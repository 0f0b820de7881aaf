package unnamed

import android.animation.Animator
import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.customview.widget.Openable
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.internal.NavContext
import androidx.navigation.ui.NavigationUI
import androidx.transition.Transition
import androidx.work.DirectExecutor
import androidx.work.impl.utils.taskexecutor.SerialExecutor
import settings.SettingsListener
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.PlatformServiceClient
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import java.io.File
import java.util.Date
import java.util.HashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.functions.Function0

/**
 * The library-internal branches of [CallbackAdapter2] (Facebook codeless/ML, WorkManager futures,
 * Firebase remote config and messaging, datatransport uploader, fragment/transition cancel,
 * NavigationUI), moved aside verbatim. The real libraries never call these; the file stays out of
 * the build (build/outside-build.txt).
 */
class CallbackAdapter2LibraryInternals(val kind: Int, val target: Any?, val argument: Any?) :
    ViewIndexingTrigger.OnShakeListener,
    Continuation<Any, Any>,
    CancellationSignal.OnCancelListener,
    SettingsListener,
    PlatformServiceClient.CompletedListener,
    CallbackToFutureAdapter.Resolver<Any>,
    FileDownloadTask.Callback,
    NavigationView.OnNavigationItemSelectedListener,
    SynchronizationGuard.CriticalSection<Any?>,
    OnCompleteListener<Any> {

    override fun a(file: File) {
        kind.let { k ->
            target.let { it as ModelManager.TaskHandler }.let {
                // Both fields are stored before h runs; when h is null they are only stored.
                it.g = argument as Model
                it.f = file
                val task = it.h
                if (task != null) {
                    task.run()
                }
            }
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        when (kind) {
            10 ->
                return target.let { it as SerialExecutor }.let { e ->
                    val action = argument as Action
                    // The same flag object goes both to the future's listener and to the task run
                    // on the executor; it starts false.
                    val cancelled = AtomicBoolean(false)
                    // If completer.c is null, no listener is added and the flag is never set by
                    // this code.
                    val future = completer.c
                    if (future != null) {
                        // DirectExecutor runs the listener on the thread that completes the
                        // future, so the flag is set with no further executor hop.
                        future.addListener(
                            FlagSetTask(cancelled, 0),
                            DirectExecutor.INSTANCE
                        )
                    }
                    e.execute(CompleterTask(3, cancelled, completer, action))
                    "setForegroundAsync"
                }

            else ->
                return target.let { it as Executor }.let { e ->
                    val action = argument as Function0<Unit>
                    val cancelled = AtomicBoolean(false)
                    val future = completer.c
                    if (future != null) {
                        future.addListener(
                            FlagSetTask(cancelled, 1),
                            DirectExecutor.INSTANCE
                        )
                    }
                    e.execute(CompleterBlockTask(7, cancelled, completer, action))
                    // Unit serves as the debug tag for this branch.
                    Unit
                }
        }
    }

    // Starts a codeless session check once codeless events and codeless setup are both enabled.
    override fun c() {
        target.let { it as FetchedAppSettings? }.let { fetchedAppSettings ->
            argument.let { it as String? }.let { applicationId ->
                if (!CrashShieldHandler.b(CodelessManager::class.java))
                    try {
                        val eventsEnabled =
                            if (fetchedAppSettings == null) false else fetchedAppSettings.h
                        val setupEnabled = FacebookSdk.d()
                        if (eventsEnabled && setupEnabled) {
                            val manager = CodelessManager.a
                            if (!CrashShieldHandler.b(manager)) {
                                try {
                                    // The flag is set before the task is submitted and is never
                                    // reset here, so at most one AppIdTask is submitted per
                                    // process, even if execute throws.
                                    if (!CodelessManager.h) {
                                        CodelessManager.h = true
                                        FacebookSdk.e().execute(
                                            AppIdTask(
                                                applicationId,
                                                0
                                            )
                                        )
                                    }
                                } catch (e: Throwable) {
                                    // Throwables are handed to CrashShieldHandler.a with the
                                    // instance rather than propagating to the caller.
                                    CrashShieldHandler.a(manager, e)
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // Same handling at class level for failures outside the instance block.
                        CrashShieldHandler.a(CodelessManager::class.java, e)
                    }
            }
        }
    }

    override fun then(task: Task<Any>): Any =
        kind.let { kind ->
            when (kind) {
                // Kind 1 and kind 2 both target ConfigFetchHandler, with a Date and a HashMap
                // argument respectively; any other kind casts to ConfigRealtimeHttpClient.
                1 ->
                    target.let { t ->
                        ConfigFetchHandler.c(
                            t as ConfigFetchHandler, argument as Date, task
                        )
                    }

                2 ->
                    target.let { t ->
                        val hash = argument as HashMap<*, *>
                        ConfigFetchHandler.d(t as ConfigFetchHandler, hash, task)
                    }

                else ->
                    target.let { it as ConfigRealtimeHttpClient }.let { e ->
                        val a = argument as Task<*>
                        ConfigRealtimeHttpClient.a(e, a, task)
                    }
            }
        }

    override fun execute(): Any? =
        kind.let { kind ->
            when (kind) {
                // Only kind 16 takes the iterable path; every other kind casts argument to
                // HashMap.
                16 ->
                    target.let { it as Uploader }.let { u ->
                        Uploader.e(u, argument as Iterable<Nothing>)
                    }

                else ->
                    target.let { it as Uploader }.let { u ->
                        Uploader.h(u, (argument as HashMap<*, *>))
                    }
            }
        }

    override fun onCancel() {
        kind.let { kind ->
            when (kind) {
                5 -> {
                    target.let { anim ->
                        argument.let { it as SpecialEffectsController.Operation }.let { o ->
                            anim.let { v ->
                                v as Animator
                            }.also { v ->
                                v.end()
                                if (FragmentManager.K(2)) {
                                    android.util.Log.v(
                                        "FragmentManager",
                                        "Animator from operation $o has been canceled."
                                    )
                                }
                            }
                        }
                    }
                }

                else -> {
                    target.let { t ->
                        argument.let { a ->
                            t.let { it as Transition }.apply {
                                // The transition is cancelled first, then the runnable runs on
                                // this same thread.
                                cancel()
                                (a as Runnable).run()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        when (kind) {
            // Kind 7 passes the intent and task on; every other kind expects a
            // WriteSuccessFragment with a ReviewManager.
            7 ->
                target.let { sI ->
                    sI.let { it as EnhancedIntentService }.let { e ->
                        val intent = argument as Intent
                        EnhancedIntentService.b(e, intent, task)
                    }
                }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean =
        target.let { n ->
            n.let { it as NavHostController }.let { n ->
                argument.let { a ->
                    a.let { it as NavigationView }.let { s ->
                        val builder = NavOptions.Builder()
                        builder.a = true
                        builder.b = true
                        // Either !! throws NullPointerException when the value before it is null.
                        val popUpTo = n.b.f()!!.c!!.k(item.itemId)
                        if (popUpTo is ActivityNavigator.Destination) {
                            // Activity destinations use animator resources, all others use anim resources
                            builder.f = 2130772015
                            builder.g = 2130772016
                            builder.h = 2130772017
                            builder.i = 2130772018
                        } else {
                            builder.f = 2130837544
                            builder.g = 2130837545
                            builder.h = 2130837546
                            builder.i = 2130837547
                        }
                        // Only items without the secondary category bit get the pop-up settings
                        // below; secondary items navigate with just the flags and animations.
                        if (item.order and Menu.CATEGORY_SECONDARY == 0) {
                            builder.c = NavGraph.Companion.a(n.b.g()).b.e
                            builder.d = false
                            builder.e = true
                        }
                        val options = builder.a()
                        try {
                            // If navigation throws IllegalArgumentException, it is logged and the
                            // item is reported as not selected, so nothing is closed.
                            n.c(item.itemId, null, options)
                            // Selected only if the new current destination matches the menu item
                            val currentDestination = n.b.f()
                            if (currentDestination != null) {
                                // True selects the item and triggers closing the container in also
                                // below.
                                return@let NavigationUI.b(item.itemId, currentDestination)
                            }
                        } catch (e: IllegalArgumentException) {
                            Log.i(
                                "NavigationUI", "Ignoring onNavDestinationSelected for MenuItem " + NavDestination.Companion.a(
                                    NavContext(n.a),
                                    item.itemId
                                ) + " as it cannot be found from the current destination " + n.b.f(),
                                e
                            )
                            return@let false
                        }
                        return@let false
                    }
                }
            }
        }.also { match ->
            if (match) {
                // An Openable parent such as a drawer is closed; otherwise an enclosing bottom
                // sheet, if any, is hidden. With neither, nothing is closed.
                val parent = argument.let {
                    it as NavigationView
                }.parent
                if (parent is Openable) {
                    (parent as Openable).close()
                } else {
                    val bottomSheetBehavior = NavigationUI.a(argument as NavigationView)
                    bottomSheetBehavior?.let {
                        it.setState(BottomSheetBehavior.STATE_HIDDEN)
                    }
                }
            }
        }
}
