/*
 * Supplies a TripContract.View from the TripPresenterModule in the public module field. get passes
 * that module to provideHistoryItemView, which returns getView's result after a not-null check.
 */
package by.sydetro.android.troika.app.history.trip;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TripPresenterModule_ProvideHistoryItemViewFactory implements Factory<TripContract.View> {
    /**
     * Must be set before get; a null module makes instance.getView() throw NullPointerException.
     */
    public TripPresenterModule module;

    @Override
    public TripContract.View get() {
        return provideHistoryItemView(module);
    }

    /**
     * Returns the view the module holds.
     */
    public static TripContract.View provideHistoryItemView(TripPresenterModule instance) {
        // Throws when getView returns null, so a null view is never returned.
        return Preconditions.checkNotNullFromProvides(instance.getView());
    }
}
