/*
 * Creates threads in one of two ways. Kind 0 names each thread with a fixed string and gives it
 * maximum priority. Any other kind names it from an AtomicInteger whose getAndIncrement gives each
 * thread the next number, such as 0 then 1, even when threads are created concurrently.
 */
package unnamed

import java.io.Serializable
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(private val kind: Int, private val  forwardedCall: Serializable) : ThreadFactory {
    override fun newThread(r: Runnable?): Thread {
        return if(kind == 0) Thread(r, forwardedCall as String).apply{priority = Thread.MAX_PRIORITY} else
            Thread(r, TracerExecutorService.getTracerExecutorName((forwardedCall as AtomicInteger).getAndIncrement(), "tracer-io-"))
    }

}
