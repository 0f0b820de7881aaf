package by.sydetro.android.troika.app.troika;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TroikaActivity_MembersInjector
        implements MembersInjector<TroikaActivity> {

    /**
     * Writes the presenter straight into the activity field. DaggerTroikaComponent calls this
     * after setting the SDK.
     */
    public static void injectPresenter(TroikaActivity instance,
                                       TroikaPresenter presenter) {
        instance.presenter = presenter;
    }
}
