/*
 * Contract that hands out a single TracerFeature from a configuration.
 */
package ru.ok.tracer

interface TracerConfiguration {

    fun getFeature(): TracerFeature

}
