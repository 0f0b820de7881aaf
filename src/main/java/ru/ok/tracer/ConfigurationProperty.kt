/*
 * Delegate for TracerConfiguration properties: returns the provider's value when one is set, else
 * defaultValue.
 */
package ru.ok.tracer

import javax.inject.Provider
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

@Deprecated("")
class ConfigurationProperty<T> : ReadOnlyProperty<TracerConfiguration, T?> {

  var provider: Provider<T>? = null
  var defaultValue: T? = null

  override fun getValue(thisRef: TracerConfiguration, property: KProperty<*>): T? {
    val provider = provider ?: return defaultValue
    return try {
      provider.get()
    } catch (e: Exception) {
      // Any Exception from get() yields defaultValue; Errors still propagate.
      defaultValue
    }
  }
}
