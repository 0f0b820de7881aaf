/*
 * Reads the optional isAdmin navigation argument from a Bundle. When the key is absent, it
 * defaults to false instead of failing.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class SettingsFragmentArgs(
  val isAdmin: Boolean
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SettingsFragmentArgs {
      bundle.classLoader = SettingsFragmentArgs::class.java.classLoader

      val isAdmin : Boolean =
        when {
          bundle.containsKey("isAdmin") -> bundle.getBoolean("isAdmin")
          else -> false
        }
      return SettingsFragmentArgs(isAdmin)
    }
  }
}
