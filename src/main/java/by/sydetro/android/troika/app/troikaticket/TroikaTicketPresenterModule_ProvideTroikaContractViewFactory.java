/*
 * Supplies the view from a TroikaTicketPresenterModule. The generated component bypasses get() and
 * calls the static provideTroikaContractView directly with its own module.
 */
package by.sydetro.android.troika.app.troikaticket;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TroikaTicketPresenterModule_ProvideTroikaContractViewFactory implements Factory<TroikaTicketContract.View> {
  public TroikaTicketPresenterModule module;

  @Override
  public TroikaTicketContract.View get() {
    return provideTroikaContractView(module);
  }

  public static TroikaTicketContract.View provideTroikaContractView(
      TroikaTicketPresenterModule instance) {
    // A null view from getView is rejected here, so it never reaches the presenter constructor.
    return Preconditions.checkNotNullFromProvides(instance.getView());
  }
}
