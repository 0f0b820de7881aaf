/*
 * Dagger module that holds the purse view passed in at construction and provides it as the
 * presenter's TroikaPurseContract.View.
 */
package by.sydetro.android.troika.app.troikapurse;

import dagger.Module;
import dagger.Provides;

@Module
class TroikaPursePresenterModule {
    private final TroikaPurseContract.View view;

    TroikaPursePresenterModule(TroikaPurseContract.View view) {
        this.view = view;
    }

    @Provides
    TroikaPurseContract.View provideTroikaContractView() {
        return this.view;
    }
}
