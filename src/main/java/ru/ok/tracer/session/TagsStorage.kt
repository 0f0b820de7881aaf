/*
 * Overwrites the file with each line followed by a newline, using UTF-8.
 */
package ru.ok.tracer.session

import java.io.File

internal fun File.writeLines(lines: List<String>) {
    writer().use { writer ->
        lines.forEach { line ->
            writer.write(line)
            writer.write('\n'.code)
        }
    }
}
