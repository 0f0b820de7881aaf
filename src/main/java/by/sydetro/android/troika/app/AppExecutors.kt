/*
 * Holds two executors shared across the app: by default a single background thread for disk work,
 * and a main-thread executor that posts each command through a Handler on the main looper.
 */
package by.sydetro.android.troika.app

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Singleton

/**
 * Global executor pools for the whole application.
 */
@Singleton
class AppExecutors(
    val diskIO: Executor,
    val mainThread: Executor,
) {

    constructor(): this(
        Executors.newSingleThreadExecutor(),
        MainThreadExecutor()
    )

    class MainThreadExecutor : Executor {
        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}
