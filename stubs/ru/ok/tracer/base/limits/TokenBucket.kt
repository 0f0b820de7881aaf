// Stand-in for OK Tracer's TokenBucket (not served): a rate limit of so many acquisitions per minute.
package ru.ok.tracer.base.limits

class TokenBucket(private val perMinute: Long) {
    private var tokens = perMinute.toDouble()
    private var last = System.nanoTime()

    @Synchronized
    fun tryAcquire(): Boolean {
        val now = System.nanoTime()
        tokens = minOf(perMinute.toDouble(), tokens + (now - last) / 60e9 * perMinute)
        last = now
        if (tokens < 1) return false
        tokens -= 1
        return true
    }
}
