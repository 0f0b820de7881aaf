package unnamed

import androidx.room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.greedy.TimeLimiter
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import kotlinx.coroutines.channels.ProducerScope

/**
 * The library-internal parts of [MultiTaskRunnable] (Firebase remote config, Guava cache,
 * WorkManager, Room), moved aside verbatim. The real libraries never call these; the file stays
 * out of the build (build/outside-build.txt).
 */
class MultiTaskRunnableLibraryInternals(val taskId: Int, val first: Any, val second: Any): Runnable
{
    override fun run() {
        val any1 = first
        val any2 = second

        when (taskId) {
            3 -> `RemoteConfigKt$configUpdates$1$registration$1`.a(first as ProducerScope<ConfigUpdate>, second as ConfigUpdate)
            4 -> RemovalListeners.b(first as RemovalListener<Any, Any>, second as RemovalNotification<Any, Any>)
            25 -> (first as TimeLimiter).b.b(second as StartStopToken, 3)
            26 -> {
                any1 as Runnable
                val executors = any2 as TransactionExecutor

                // finally advances the transaction queue even when the task throws; the exception
                // still propagates afterwards.
                try {
                    any1.run()
                } finally {
                    executors.scheduleNext()
                }
            }
        }
    }
}
