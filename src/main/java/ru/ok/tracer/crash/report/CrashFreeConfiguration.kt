package ru.ok.tracer.crash.report

import ru.ok.tracer.TracerConfiguration
import ru.ok.tracer.TracerFeature

/**
 * Configuration for Crash-Free detection of the application
 *
 * @see [TracerConfiguration]
 */
class CrashFreeConfiguration : TracerConfiguration {

    /**
     * The initializer looks up this configuration by this feature key.
     */
    override fun getFeature(): TracerFeature = crashFreeFeature

    companion object {


    }

    /**
     * Builder for [CrashFreeConfiguration]
     *
     * @see [CrashFreeConfiguration]
     */
    class Builder {


    }
}
