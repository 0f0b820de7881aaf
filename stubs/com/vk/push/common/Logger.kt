// Stand-in for the VK push SDK's logger (com.vk.push:common, not served): a logger, and the default one that writes to the Android log.
package com.vk.push.common

import android.util.Log

interface Logger {
    fun info(message: String)

    fun error(message: String, throwable: Throwable?)
}

open class DefaultLogger(private val tag: String) : Logger {
    override fun info(message: String) {
        Log.i(tag, message)
    }

    override fun error(message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
