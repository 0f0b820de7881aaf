/*
 * Provides two executors created on first use, each after
 * CoreTracerConfiguration.ensureInitialized(): a single thread running background tasks one at a
 * time in submission order, and a cached pool where IO tasks may run in parallel.
 */
package ru.ok.tracer.utils

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import ru.ok.tracer.CoreTracerConfiguration
import unnamed.NamedThreadFactory
import unnamed.TracerThreadFactory

internal object TracerThreads {

    private val ioExecutor: Lazy<ExecutorService> = lazy {
        CoreTracerConfiguration.ensureInitialized()
        Executors.newCachedThreadPool(NamedThreadFactory(1, AtomicInteger(0)))
    }

    private val bgExecutor: Lazy<Executor> = lazy {
        CoreTracerConfiguration.ensureInitialized()

        Executors.newSingleThreadExecutor(TracerThreadFactory())
    }

    fun executeInBackground(task: Runnable) = bgExecutor.value.execute(task)

    fun executeOnIo(task: Runnable) = ioExecutor.value.execute(task)
}
