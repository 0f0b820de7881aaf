package by.sydetro.android.troika.app.history.trip;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class TripPresenter_MembersInjector implements MembersInjector<TripPresenter> {
    /**
     * No field is injected; the only member step is calling attachToView.
     */
    public static void injectPresenter(TripPresenter instance) {
        instance.attachToView();
    }

    @Override
    public void injectMembers(TripPresenter instance) {
        injectPresenter(instance);
    }
}
