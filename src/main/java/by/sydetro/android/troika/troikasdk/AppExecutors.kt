/*
 * Holds the executors the SDK hands work to, one set per instance. MainThreadExecutor turns any
 * Runnable into a post on the main looper's queue.
 */
package by.sydetro.android.troika.troikasdk

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Singleton

@Singleton
open class AppExecutors {
	val diskIO: ExecutorService
	val networkIO: ExecutorService
	val mainThread: MainThreadExecutor

	constructor() {
		// One thread, so disk tasks run one at a time in the order they are submitted.
		this.diskIO = Executors.newSingleThreadExecutor()
		this.networkIO = Executors.newCachedThreadPool()
		this.mainThread = MainThreadExecutor()
	}

	class MainThreadExecutor : Executor {
		val mainThreadHandler = Handler(Looper.getMainLooper())

		override fun execute(command: Runnable) {
			mainThreadHandler.post(command)
		}
	}

}
