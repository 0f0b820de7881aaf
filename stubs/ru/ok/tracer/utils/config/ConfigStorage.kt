// Stand-in for OK Tracer's ConfigStorage (not served): which Tracer features are on; all are, since no Tracer server sends shut-down commands here.
package ru.ok.tracer.utils.config

object ConfigStorage {
    fun isFeatureEnabled(feature: String): Boolean = true
}
