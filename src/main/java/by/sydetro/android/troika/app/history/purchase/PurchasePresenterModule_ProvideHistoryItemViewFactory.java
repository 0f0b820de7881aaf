/*
 * Supplies a PurchaseContract.View from the PurchasePresenterModule held in the public module
 * field. get hands that module to the static provideHistoryItemView, which returns the module's
 * getView result after a not-null check.
 */
package by.sydetro.android.troika.app.history.purchase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class PurchasePresenterModule_ProvideHistoryItemViewFactory implements Factory<PurchaseContract.View> {
    /**
     * Must be set before get is called; if it is null, provideHistoryItemView throws
     * NullPointerException on instance.getView().
     */
    public PurchasePresenterModule module;

    @Override
    public PurchaseContract.View get() {
        return provideHistoryItemView(module);
    }

    /**
     * Returns whatever view the module holds.
     */
    public static PurchaseContract.View provideHistoryItemView(
            PurchasePresenterModule instance) {
        // checkNotNullFromProvides throws when getView returns null, so this method never returns
        // a null view.
        return Preconditions.checkNotNullFromProvides(instance.getView());
    }
}
