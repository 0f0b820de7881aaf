/*
 * Holds a context and a private snapshot type pairing a timestamp with a dump string; a companion
 * regex matches names such as main-42.txt.
 */
package ru.ok.tracer.crash.report

import android.content.Context
import kotlin.text.Regex

internal class AnrSnapshotStorage(
    maxSnapshots: Int,
    val context: Context,
) {

    init {
        maxSnapshots.coerceIn(1, 100)
    }

    private class ThreadSnapshot(
        val timestamp: Long,
        val dump: String,
    )

    private companion object {
        val MAIN_DUMP_PATTERN = Regex("""main-([0-9]+)\.txt""")
    }
}
