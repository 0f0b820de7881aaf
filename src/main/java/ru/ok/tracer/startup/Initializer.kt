/*
 * Startup contract: create builds a value; dependencies lists prerequisite initializer classes.
 */
package ru.ok.tracer.startup

import android.content.Context

internal interface Initializer<T> {
    fun create(context: Context): T

    fun dependencies(): List<Class<out Initializer<*>>>
}
