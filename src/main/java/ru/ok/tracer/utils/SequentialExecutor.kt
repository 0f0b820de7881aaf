/*
 * Runs tasks one at a time, in submission order, on a backing executor; the queue head is the task
 * in flight.
 */
package ru.ok.tracer.utils

import java.util.ArrayDeque
import java.util.concurrent.Executor

internal class SequentialExecutor(
    private val executor: Executor
) : Executor {

    private val queue = ArrayDeque<Runnable>()
    private val active: Boolean
        get() = queue.isNotEmpty()

    override fun execute(command: Runnable) = synchronized(queue) {
        // Only a submit into an empty queue starts work; otherwise the running task's finally
        // picks up the new one.
        val wasActive = active
        queue += command
        queue.peek()?.also { runnable ->
            if (!wasActive) {
                executor.execute(QueueRunnable(runnable))
            }
        }

        Unit
    }

    inner class QueueRunnable(private val runnable: Runnable) : Runnable {

        override fun run() {
            try {
                runnable.run()
            } finally {
                synchronized(queue) {
                    // Runs even if the task throws: drops the finished head, then hands off the
                    // next, so a failing task does not stall the queue.
                    queue.poll()
                    queue.peek()?.also { executor.execute(QueueRunnable(it)) }
                }
            }
        }
    }
}
