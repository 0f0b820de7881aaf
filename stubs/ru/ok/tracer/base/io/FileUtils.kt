// Stand-in for OK Tracer's FileUtils (not served): makes sure a directory exists.
package ru.ok.tracer.base.io

import java.io.File
import java.io.IOException

object FileUtils {
    fun ensureDirectory(dir: File) {
        if (!dir.isDirectory && !dir.mkdirs() && !dir.isDirectory) throw IOException("cannot create $dir")
    }
}
