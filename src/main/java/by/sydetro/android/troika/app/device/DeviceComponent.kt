/*
 * Dagger component in fragment scope that injects fields of DeviceActivity and DeviceFragment.
 */
package by.sydetro.android.troika.app.device

import by.sydetro.android.troika.app.di.FragmentScoped
import dagger.Component

@FragmentScoped
@Component()
interface DeviceComponent {
    fun inject(deviceActivity: DeviceActivity)
    fun inject(deviceFragment: DeviceFragment)
}
