/*
 * Builds a PurchasePresenter from a view and a TroikaSDK taken from the two public provider
 * fields, then calls attachToView on it through PurchasePresenter_MembersInjector.injectPresenter
 * before returning it. Both providers must be set before get is called.
 */
package by.sydetro.android.troika.app.history.purchase;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PurchasePresenter_Factory implements Factory<PurchasePresenter> {
    public Provider<PurchaseContract.View> viewProvider;

    public Provider<TroikaSDK> sdkProvider;

    @Override
    public PurchasePresenter get() {
        // The constructor runs first, so attachToView on the next line sees the view and sdk
        // already passed in.
        PurchasePresenter instance = newInstance(viewProvider.get(), sdkProvider.get());
        PurchasePresenter_MembersInjector.injectPresenter(instance);
        return instance;
    }

    /**
     * Only constructs the presenter; a caller that uses this directly skips the attachToView step
     * that get performs.
     */
    public static PurchasePresenter newInstance(PurchaseContract.View view, TroikaSDK sdk) {
        return new PurchasePresenter(view, sdk);
    }
}
