package by.sydetro.android.troika.app.troika;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * DaggerTroikaComponent calls the static provideView. get() reads the module field, which must be
 * set first.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TroikaPresenterModule_ProvideTroikaContractViewFactory
        implements Factory<TroikaContract.View> {

    public TroikaPresenterModule module;

    public static TroikaContract.View provideView(TroikaPresenterModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.provideView());
    }

    @Override
    public TroikaContract.View get() {
        return provideView(module);
    }
}
