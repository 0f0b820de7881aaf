package by.sydetro.android.troika.app.troika;

import by.sydetro.android.troika.app.di.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component
public interface TroikaComponent {
    void injectPromoFragment(TroikaPromoFragment fragment);
    void injectFragment(TroikaFragment fragment);
    void injectActivity(TroikaActivity activity);
}
