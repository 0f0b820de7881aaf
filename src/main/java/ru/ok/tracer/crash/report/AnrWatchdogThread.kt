/*
 * Runs its own looper on this thread, gets a handler for the main looper, posts an empty task to
 * it and then loops until the looper quits.
 */
package ru.ok.tracer.crash.report

import android.os.Handler
import android.os.Looper

internal class AnrWatchdogThread : Thread() {
    @Volatile
    private lateinit var mainHandler: Handler

    override fun run() {
        Looper.prepare()
        Handler(requireNotNull(Looper.myLooper()))
        mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post { }
        Looper.loop()
    }

    companion object
}
