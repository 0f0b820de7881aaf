package by.sydetro.android.troika.app.history.trip;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class TripPresenter_MembersInjector implements MembersInjector<TripPresenter> {
    /**
     * No field is injected; the only member step is calling attachPresenter.
     */
    public static void injectPresenter(TripPresenter instance) {
        instance.attachPresenter();
    }

    @Override
    public void injectMembers(TripPresenter instance) {
        injectPresenter(instance);
    }
}
