/*
 * Holds the view given at construction and provides it to the component as
 * TroikaTicketContract.View; the activity passes its fragment here.
 */
package by.sydetro.android.troika.app.troikaticket;

import dagger.Module;
import dagger.Provides;

@Module
class TroikaTicketPresenterModule {

    public final TroikaTicketContract.View view;

    public TroikaTicketPresenterModule(TroikaTicketContract.View view) {
        this.view = view;
    }
    @Provides
    public TroikaTicketContract.View getView() {
        return view;
    }
}
