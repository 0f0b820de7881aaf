/*
 * Builds a TripPresenter from the view and TroikaSDK supplied by the two public provider fields,
 * then calls attachToView on it through TripPresenter_MembersInjector.injectPresenter. Both
 * providers must be assigned before get is called.
 */
package by.sydetro.android.troika.app.history.trip;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TripPresenter_Factory implements Factory<TripPresenter> {
    public Provider<TripContract.View> viewProvider;

    public Provider<TroikaSDK> sdkProvider;

    @Override
    public TripPresenter get() {
        // Construction comes first, so attachToView on the next line runs with the view and sdk
        // already given to the constructor.
        TripPresenter instance = newInstance(viewProvider.get(), sdkProvider.get());
        TripPresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    /**
     * Constructs only; calling this directly skips the attachToView step done in get.
     */
    public static TripPresenter newInstance(TripContract.View view, TroikaSDK sdk) {
        return new TripPresenter(view, sdk);
    }
}
