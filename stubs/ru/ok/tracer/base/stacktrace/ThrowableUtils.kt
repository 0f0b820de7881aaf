// Stand-in for OK Tracer's ThrowableUtils (not served): writes a throwable with its causes and suppressed ones as stack-trace text.
package ru.ok.tracer.base.stacktrace

import java.io.Writer
import java.util.IdentityHashMap

object ThrowableUtils {
    /**
     * Writes [throwable] indented by [indent] tabs after [caption] ("", "Caused by: ", "Suppressed: "); frames it
     * shares with [enclosingTrace] are counted, not written; [depth] is the nesting level, [seen] stops cycles.
     */
    fun writeThrowable(
        throwable: Throwable,
        writer: Writer,
        indent: Int,
        caption: String,
        enclosingTrace: Array<StackTraceElement>,
        depth: Int,
        seen: IdentityHashMap<Throwable, Boolean>,
    ) {
        val tabs = "\t".repeat(indent)
        if (seen.put(throwable, true) != null || depth > 64) {
            writer.write("$tabs$caption[CIRCULAR REFERENCE: $throwable]\n")
            return
        }
        val trace = throwable.stackTrace
        var inCommon = 0
        while (inCommon < trace.size && inCommon < enclosingTrace.size && depth > 0 &&
            trace[trace.size - 1 - inCommon] == enclosingTrace[enclosingTrace.size - 1 - inCommon]) inCommon++
        writer.write("$tabs$caption$throwable\n")
        for (i in 0 until trace.size - inCommon) writer.write("$tabs\tat ${trace[i]}\n")
        if (inCommon > 0) writer.write("$tabs\t... $inCommon more\n")
        throwable.suppressed.forEach { writeThrowable(it, writer, indent + 1, "Suppressed: ", trace, depth + 1, seen) }
        throwable.cause?.let { writeThrowable(it, writer, indent, "Caused by: ", trace, depth + 1, seen) }
    }
}
