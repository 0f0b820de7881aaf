package by.sydetro.android.troika.app;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TroikaApplicationModule_ProvideContextFactory implements Factory<Context> {
    public final TroikaApplicationModule module;

    public TroikaApplicationModule_ProvideContextFactory(TroikaApplicationModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideContext(module);
    }

    /**
     * Only wraps the module; the context is read on get(), not here.
     */
    public static TroikaApplicationModule_ProvideContextFactory create(TroikaApplicationModule module) {
        return new TroikaApplicationModule_ProvideContextFactory(module);
    }

    public static Context provideContext(TroikaApplicationModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.getContext());
    }
}
