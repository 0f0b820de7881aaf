package ru.ok.tracer.utils

import java.util.concurrent.atomic.AtomicReference

// Applies the operation to the current value and retries until the result is stored.
internal inline fun <T> AtomicReference<T>.executeCheckedAtomicOperation(operation: (T) -> T) {
    while (true) {
        val oldOne = get()
        val newOne = operation(oldOne)
        // The same result is retried only while the reference is unchanged; otherwise operation
        // reruns, so it may run several times.
        do {
            if (compareAndSet(oldOne, newOne)) {
                return
            }
        } while (get() === oldOne)
    }
}
