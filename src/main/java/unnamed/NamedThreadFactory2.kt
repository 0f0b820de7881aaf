package unnamed

import java.util.concurrent.ThreadFactory

class NamedThreadFactory2(
    private val threadName: String,
    private val daemon: Boolean
) : ThreadFactory {
    /**
     * Every thread gets the same name. Daemon threads do not keep the JVM alive.
     */
    override fun newThread(runnable: Runnable?): Thread {
        val t = Thread(runnable, threadName)
        t.isDaemon = daemon
        return t
    }
}
