/*
 * Named feature value that only this module can construct; toString prefixes its name.
 */
package ru.ok.tracer

class TracerFeature internal constructor(val name: String) {

    override fun toString(): String {
        return "TracerFeature::$name"
    }

}
