/*
 * Static setters that write the four presenter fields of a HistoryMainActivity; the component
 * calls them directly, one per presenter, rather than going through injectMembers. Each assigns
 * whatever it is given, null included, and overwrites any earlier value.
 */
package by.sydetro.android.troika.app.history;

import by.sydetro.android.troika.app.history.history.HistoryPresenter;
import by.sydetro.android.troika.app.history.purchase.PurchasePresenter;
import by.sydetro.android.troika.app.history.trip.TripPresenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HistoryMainActivity_MembersInjector implements MembersInjector<HistoryMainActivity> {
  public HistoryMainActivity_MembersInjector() {
  }

  @Override
  public void injectMembers(HistoryMainActivity instance) {
    // The component writes the fields through the static methods below.
  }

  /**
   * Sets presenterHistory; the component passes in a presenter that has already had attachToView()
   * called.
   */
  public static void injectHistoryPresenter(HistoryMainActivity instance,
      HistoryPresenter historyPresenter) {
    instance.presenterHistory = historyPresenter;
  }

  /**
   * Sets presenterMain; the value arrives already started, since the component runs start() before
   * this call.
   */
  public static void injectHistoryMainPresenter(HistoryMainActivity instance,
      HistoryMainPresenter historyMainPresenter) {
    instance.presenterMain = historyMainPresenter;
  }

  public static void injectPurchasePresenter(HistoryMainActivity instance,
      PurchasePresenter purchasePresenter) {
    instance.presenterPurchase = purchasePresenter;
  }

  public static void injectTripPresenter(HistoryMainActivity instance,
      TripPresenter tripPresenter) {
    instance.presenterTrip = tripPresenter;
  }
}
