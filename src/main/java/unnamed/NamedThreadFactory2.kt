/*
 * Creates threads that all share one fixed name and the daemon flag given at construction.
 */
package unnamed

import java.util.concurrent.ThreadFactory

class NamedThreadFactory2(
    private val threadName: String,
    private val daemon: Boolean
) : ThreadFactory {
    override fun newThread(runnable: Runnable?): Thread {
        val thread = Thread(runnable, threadName)
        thread.isDaemon = daemon
        return thread
    }
}
