/*
 * Builds the navigation action to the admin settings screen. Its arguments always carry isAdmin
 * set to true, under the same key that SettingsFragmentArgs reads.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import by.sydetro.android.troika.app.R

class SettingsFragmentDirections private constructor() {
  companion object

  class ActionToAdminSettings() : NavDirections {
    override val actionId: Int = R.id.action_to_admin_settings

    val isAdmin: Boolean = true

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isAdmin", this.isAdmin)
        return result
      }

    /**
     * Equality and hashing use only isAdmin, which is fixed at true, so any two instances are
     * equal and share a hash.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (javaClass != other?.javaClass) return false

      other as ActionToAdminSettings

      if (isAdmin != other.isAdmin) return false

      return true
    }

    override fun hashCode(): Int {
      return isAdmin.hashCode()
    }

    override fun toString(): String {
      return "ActionToAdminSettings(isAdmin=$isAdmin)"
    }
  }
}
