/*
 * Dagger component interface through which the purse activity and its fragment are injected;
 * DaggerTroikaPurseComponent implements it.
 */
package by.sydetro.android.troika.app.troikapurse;

import by.sydetro.android.troika.app.di.FragmentScoped;

import dagger.Component;

@Component
@FragmentScoped
public interface TroikaPurseComponent {
    void inject(TroikaPurseFragment troikaPurseFragment);
    void inject(TroikaPurseActivity troikaPurseActivity);
}
