// Stand-in for OK Tracer's ProcessUtils (not served): the name of the running process.
package ru.ok.tracer.base.process

import android.app.Application
import android.content.Context
import android.os.Build
import java.io.File

object ProcessUtils {
    fun getProcessName(context: Context): String =
        if (Build.VERSION.SDK_INT >= 28) Application.getProcessName()
        else runCatching { File("/proc/self/cmdline").readText().trimEnd('\u0000') }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?: context.packageName
}
