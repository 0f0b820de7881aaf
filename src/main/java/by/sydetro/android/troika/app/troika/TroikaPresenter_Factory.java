package by.sydetro.android.troika.app.troika;

import android.content.Context;

import by.sydetro.android.troika.app.preflightcheck.PreflightCheck;
import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TroikaPresenter_Factory implements Factory<TroikaPresenter> {

    /**
     * All four providers must be set before get(). Each get() builds a new presenter.
     */
    public Provider<TroikaContract.View> viewProvider;
    public Provider<PreflightCheck> checkProvider;
    public Provider<Context> contextProvider;
    public Provider<TroikaSDK> sdkProvider;

    @Override
    public TroikaPresenter get() {
        TroikaPresenter presenter = newInstance(viewProvider.get(), checkProvider.get(), contextProvider.get(), sdkProvider.get());
        TroikaPresenter_MembersInjector.injectPresenter(presenter);
        return presenter;
    }

    public static TroikaPresenter newInstance(TroikaContract.View view, PreflightCheck preflightCheck, Context context, TroikaSDK troikaSdk) {
        return new TroikaPresenter(view, preflightCheck, context, troikaSdk);
    }
}
