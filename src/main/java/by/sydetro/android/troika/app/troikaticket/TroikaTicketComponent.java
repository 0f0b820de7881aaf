/*
 * Declares the two injection entry points for the ticket screen, built from the presenter and
 * application modules. DaggerTroikaTicketComponent supplies the implementation, which the activity
 * builds in setupFragment.
 */
package by.sydetro.android.troika.app.troikaticket;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.di.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component(modules = {
        TroikaTicketPresenterModule.class,
        TroikaApplicationModule.class
})
public interface TroikaTicketComponent {

    void injectFragment(TroikaTicketFragment troikaTicketFragment);

    void injectActivity(TroikaTicketActivity troikaTicketActivity);

}
