/*
 * An empty class, which the @Keep annotation retains through code shrinking.
 */
package ru.ok.tracer.crash.report

import androidx.annotation.Keep

@Keep
@Suppress("unused")
class TracerNativeCrashReport {

}
