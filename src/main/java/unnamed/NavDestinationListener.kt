/*
 * Keeps the update button in step with navigation, showing it only on the troika fragment and only
 * when the update view model reports an update.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.generic.setVisible

class NavDestinationListener(
    @JvmField val activity: TroikaActivity
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == R.id.troikaFragment) {
            activity.binding.updateButton.setVisible(activity.updateViewModel.hasUpdate())
            return
        }
        // Every other destination hides the button, so it never stays visible off the main screen.
        activity.binding.updateButton.setVisible(false)
    }
}
