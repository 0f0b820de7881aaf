// Stand-in for RuStore's core tasks (ru.rustore.sdk:core, not served): a task completed once by its provider; listeners run on the main thread.
package ru.rustore.sdk.core.tasks

import android.os.Handler
import android.os.Looper

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(throwable: Throwable)
}

fun interface OnCompletionListener {
    fun onComplete(cause: Throwable?)
}

class Task<T> private constructor() {
    private val lock = Any()
    private var done = false
    private var result: T? = null
    private var error: Throwable? = null
    private val successListeners = mutableListOf<OnSuccessListener<T>>()
    private val failureListeners = mutableListOf<OnFailureListener>()
    private val completionListeners = mutableListOf<OnCompletionListener>()

    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> = apply {
        synchronized(lock) { if (!done) successListeners += listener else if (error == null) deliver { listener.onSuccess(resultValue()) } }
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply {
        synchronized(lock) { if (!done) failureListeners += listener else error?.let { e -> deliver { listener.onFailure(e) } } }
    }

    fun addOnCompletionListener(listener: OnCompletionListener): Task<T> = apply {
        synchronized(lock) { if (!done) completionListeners += listener else error.let { e -> deliver { listener.onComplete(e) } } }
    }

    @Suppress("UNCHECKED_CAST")
    private fun resultValue(): T = result as T

    private fun complete(value: T?, e: Throwable?) {
        synchronized(lock) {
            if (done) return
            done = true
            result = value
            error = e
            if (e == null) successListeners.forEach { l -> deliver { l.onSuccess(resultValue()) } }
            else failureListeners.forEach { l -> deliver { l.onFailure(e) } }
            completionListeners.forEach { l -> deliver { l.onComplete(e) } }
            successListeners.clear(); failureListeners.clear(); completionListeners.clear()
        }
    }

    private fun deliver(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    /** Completes its task, once: the first call wins. */
    class ResultProvider<T> internal constructor(private val task: Task<T>) {
        fun setResult(result: T) = task.complete(result, null)

        fun setException(throwable: Throwable) = task.complete(null, throwable)
    }

    companion object {
        /** A new task and the provider that completes it. */
        fun <T> create(): Pair<Task<T>, ResultProvider<T>> = Task<T>().let { it to ResultProvider(it) }
    }
}

object TaskHelper {
    /** A task that has already failed with [throwable]. */
    fun <T> failed(throwable: Throwable): Task<T> = Task.create<T>().also { it.second.setException(throwable) }.first

    /** A task that has already succeeded with [result]. */
    fun <T> succeeded(result: T): Task<T> = Task.create<T>().also { it.second.setResult(result) }.first
}
