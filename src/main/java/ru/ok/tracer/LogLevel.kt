/*
 * Wraps a Severity so a log level compares, hashes and prints as that severity; the companion
 * holds one shared instance per level.
 */
package ru.ok.tracer

@Deprecated("")
class LogLevel(private val severity: Severity) : Comparable<LogLevel> {

  companion object {
    val trace = LogLevel(Severity.TRACE)
    val debug = LogLevel(Severity.DEBUG)
    val info = LogLevel(Severity.INFO)
    val warning = LogLevel(Severity.WARNING)
    val error = LogLevel(Severity.ERROR)
    val fatal = LogLevel(Severity.FATAL)
  }

  /**
   * Ranking comes solely from Severity's compareTo.
   */
  override fun compareTo(other: LogLevel): Int {
    return severity.compareTo(other.severity)
  }

  override fun hashCode(): Int {
    return severity.hashCode()
  }

  override fun toString(): String {
    return severity.toString()
  }
}
