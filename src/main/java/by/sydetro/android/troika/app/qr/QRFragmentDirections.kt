/*
 * Navigation directions out of the scanner. actionQrToShow wraps a string under the "host" bundle
 * key for action_qr_to_show, which is the key QRShowFragmentArgs.fromBundle requires.
 * actionQrToQRStat carries no arguments.
 */
package by.sydetro.android.troika.app.qr

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import by.sydetro.android.troika.app.R

class QRFragmentDirections private constructor() {
  data class ActionQrToShow(
    public val host: String
  ) : NavDirections {
    public override val actionId: Int = R.id.action_qr_to_show

    public override val arguments: Bundle
      get() {
        // Each read of arguments builds a new Bundle.
        val result = Bundle()
        result.putString("host", this.host)
        return result
      }
  }

  public companion object {
    public fun actionQrToQRStat(): NavDirections =
        ActionOnlyNavDirections(R.id.action_qr_to_QRStat)

    public fun actionQrToShow(host: String): NavDirections = ActionQrToShow(host)
  }
}
