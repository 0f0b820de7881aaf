package by.sydetro.android.troika.app.troika;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TroikaPresenter_MembersInjector
        implements MembersInjector<TroikaPresenter> {

    @Override
    public void injectMembers(TroikaPresenter instance) {
        injectPresenter(instance);
    }

    public static void injectPresenter(TroikaPresenter instance) {
        instance.attachView();
    }
}
