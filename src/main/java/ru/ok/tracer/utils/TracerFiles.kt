/*
 * Picks a per-process cache directory: the main process gets "tracer", while "com.example:sync"
 * gets "tracer-com.example-sync" after Uri.encode.
 */
package ru.ok.tracer.utils

import android.content.Context
import android.net.Uri
import java.io.File
import ru.ok.tracer.base.process.ProcessUtils

internal object TracerFiles {

    fun getTracerDir(context: Context): File {
        val processName = ProcessUtils.getProcessName(context)
        val mainProcess = context.packageName
        val dirName = if (processName == mainProcess) {
            "tracer"
        } else {
            "tracer-${Uri.encode(processName.replace(':', '-'))}"
        }
        return File(context.cacheDir, dirName)
    }
}
