package by.sydetro.android.troika.app.troika;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class TroikaActivity_MembersInjector
        implements MembersInjector<TroikaActivity> {

    private final Provider<TroikaPresenter> presenterProvider;

    public TroikaActivity_MembersInjector(Provider<TroikaPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TroikaActivity> create(
            Provider<TroikaPresenter> presenterProvider) {
        return new TroikaActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TroikaActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    /**
     * Writes the presenter straight into the activity field. DaggerTroikaComponent calls this
     * after setting the SDK.
     */
    public static void injectPresenter(TroikaActivity instance,
                                       TroikaPresenter presenter) {
        instance.presenter = presenter;
    }
}
