package by.sydetro.android.troika.app.troika;

import dagger.Module;
import dagger.Provides;

/**
 * Holds the view passed at construction and returns that same instance every time.
 */
@Module
class TroikaPresenterModule {

    public final TroikaContract.View view;

    public TroikaPresenterModule(TroikaContract.View view) {
        this.view = view;
    }

    @Provides
    public TroikaContract.View provideView() {
        return view;
    }

}
