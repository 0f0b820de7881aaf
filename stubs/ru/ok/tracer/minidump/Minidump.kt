// Stand-in for OK Tracer's minidump module (not served): named by CrashReportConfiguration; native crashes are not caught here.
package ru.ok.tracer.minidump

object Minidump
