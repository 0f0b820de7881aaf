/*
 * Dagger module that supplies, in fragment scope, the DeviceContract.View it was built with;
 * DeviceActivity passes its DeviceFragment.
 */
package by.sydetro.android.troika.app.device

import by.sydetro.android.troika.app.di.FragmentScoped
import dagger.Module
import dagger.Provides

@Module
class DevicePresenterModule(val view: DeviceContract.View) {

    @FragmentScoped
    @Provides
    fun provideView() = view

}
