/*
 * Wires the history screen's activity, its fragments and four presenters to their views and to a
 * TroikaSDK, all drawn from five modules the caller supplies. A caller fills a Builder with every
 * module, and build() hands them to HistoryMainComponentImpl. The component's inject methods then
 * write fields into the activity or fragment passed in. Presenters are not cached: each create
 * call builds a new one from its module's view and the SDK, then runs that presenter's
 * post-construction hook before returning it. Injecting the activity therefore creates all four
 * presenters afresh on every call.
 */
package by.sydetro.android.troika.app.history;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.history.history.HistoryFragment;
import by.sydetro.android.troika.app.history.history.HistoryFragment_MembersInjector;
import by.sydetro.android.troika.app.history.history.HistoryPresenter;
import by.sydetro.android.troika.app.history.history.HistoryPresenterModule;
import by.sydetro.android.troika.app.history.history.HistoryPresenterModule_ProvideHistoryItemViewFactory;
import by.sydetro.android.troika.app.history.history.HistoryPresenter_Factory;
import by.sydetro.android.troika.app.history.history.HistoryPresenter_MembersInjector;
import by.sydetro.android.troika.app.history.purchase.PurchaseFragment;
import by.sydetro.android.troika.app.history.purchase.PurchaseFragment_MembersInjector;
import by.sydetro.android.troika.app.history.purchase.PurchasePresenter;
import by.sydetro.android.troika.app.history.purchase.PurchasePresenterModule;
import by.sydetro.android.troika.app.history.purchase.PurchasePresenterModule_ProvideHistoryItemViewFactory;
import by.sydetro.android.troika.app.history.purchase.PurchasePresenter_Factory;
import by.sydetro.android.troika.app.history.purchase.PurchasePresenter_MembersInjector;
import by.sydetro.android.troika.app.history.trip.TripFragment;
import by.sydetro.android.troika.app.history.trip.TripFragment_MembersInjector;
import by.sydetro.android.troika.app.history.trip.TripPresenter;
import by.sydetro.android.troika.app.history.trip.TripPresenterModule;
import by.sydetro.android.troika.app.history.trip.TripPresenterModule_ProvideHistoryItemViewFactory;
import by.sydetro.android.troika.app.history.trip.TripPresenter_Factory;
import by.sydetro.android.troika.app.history.trip.TripPresenter_MembersInjector;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerHistoryMainComponent {
  /**
   * Entry point; the returned Builder starts with every module null, so each setter must be called
   * before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the five modules; each setter rejects null at once with a NullPointerException and
   * returns the same Builder, so calls can be chained in any order.
   */
  public static final class Builder {
    public HistoryMainPresenterModule historyMainPresenterModule;

    public HistoryPresenterModule historyPresenterModule;

    public PurchasePresenterModule purchasePresenterModule;

    public TripPresenterModule tripPresenterModule;

    public TroikaApplicationModule troikaApplicationModule;

    public Builder() {}

    /**
     * All five modules are checked before anything is constructed; the first one left unset makes
     * build() throw IllegalStateException naming that module's class. Calling build() twice gives
     * two components holding the same module objects.
     */
    public HistoryMainComponent build() {
      Preconditions.checkBuilderRequirement(historyMainPresenterModule, HistoryMainPresenterModule.class);
      Preconditions.checkBuilderRequirement(historyPresenterModule, HistoryPresenterModule.class);
      Preconditions.checkBuilderRequirement(purchasePresenterModule, PurchasePresenterModule.class);
      Preconditions.checkBuilderRequirement(tripPresenterModule, TripPresenterModule.class);
      Preconditions.checkBuilderRequirement(troikaApplicationModule, TroikaApplicationModule.class);
      return new HistoryMainComponentImpl(historyMainPresenterModule, historyPresenterModule, purchasePresenterModule, tripPresenterModule, troikaApplicationModule);
    }

    public Builder setHistoryMainPresenterModule(HistoryMainPresenterModule historyMainPresenterModule) {
      this.historyMainPresenterModule = Preconditions.checkNotNull(historyMainPresenterModule);
      return this;
    }

    public Builder setHistoryPresenterModule(HistoryPresenterModule historyPresenterModule) {
      this.historyPresenterModule = Preconditions.checkNotNull(historyPresenterModule);
      return this;
    }

    public Builder setPurchasePresenterModule(PurchasePresenterModule purchasePresenterModule) {
      this.purchasePresenterModule = Preconditions.checkNotNull(purchasePresenterModule);
      return this;
    }

    public Builder setTripPresenterModule(TripPresenterModule tripPresenterModule) {
      this.tripPresenterModule = Preconditions.checkNotNull(tripPresenterModule);
      return this;
    }

    public Builder setTroikaApplicationModule(TroikaApplicationModule troikaApplicationModule) {
      this.troikaApplicationModule = Preconditions.checkNotNull(troikaApplicationModule);
      return this;
    }
  }

  /**
   * Keeps the module references for its whole life and builds every dependency on demand from
   * them; within this class nothing else is stored or reused between calls.
   */
  public static final class HistoryMainComponentImpl implements HistoryMainComponent {
    public final HistoryMainPresenterModule historyMainPresenterModule;

    public final HistoryPresenterModule historyPresenterModule;

    public final PurchasePresenterModule purchasePresenterModule;

    public final TripPresenterModule tripPresenterModule;

    public final TroikaApplicationModule troikaApplicationModule;

    public final HistoryMainComponentImpl historyMainComponentImpl = this;

    /**
     * Only stores references; no module method runs here, so any exception from a module's
     * getView() or SDK provider surfaces at injection time, not at build().
     */
    public HistoryMainComponentImpl(HistoryMainPresenterModule historyMainPresenterModuleParam, HistoryPresenterModule historyPresenterModuleParam, PurchasePresenterModule purchasePresenterModuleParam, TripPresenterModule tripPresenterModuleParam, TroikaApplicationModule troikaApplicationModuleParam) {

      this.troikaApplicationModule = troikaApplicationModuleParam;
      this.historyPresenterModule = historyPresenterModuleParam;
      this.purchasePresenterModule = purchasePresenterModuleParam;
      this.tripPresenterModule = tripPresenterModuleParam;
      this.historyMainPresenterModule = historyMainPresenterModuleParam;

    }

    /**
     * Builds a main presenter from the main module's view and the SDK, then passes it through
     * injectHistoryMainPresenter, which calls start(), so the presenter is already started when
     * returned. A null view from the module stops creation with a NullPointerException from
     * checkNotNullFromProvides.
     */
    public final HistoryMainPresenter createHistoryMainPresenter() {
      return injectHistoryMainPresenter(HistoryMainPresenter_Factory.newInstance(HistoryMainPresenterModule_ProvideHistoryViewFactory.provideHistoryView(historyMainPresenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule)));
    }

    /**
     * Same pattern for the history tab: the view comes from historyPresenterModule and the SDK
     * from the application module, then injectHistoryPresenter calls attachToView() on the new
     * presenter.
     */
    public final HistoryPresenter createHistoryPresenter() {
      return injectHistoryPresenter(HistoryPresenter_Factory.newInstance(HistoryPresenterModule_ProvideHistoryItemViewFactory.provideHistoryItemView(historyPresenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule)));
    }

    /**
     * Builds a purchase presenter from purchasePresenterModule's view and the SDK, then runs
     * PurchasePresenter_MembersInjector.injectPresenter on it before returning.
     */
    public final PurchasePresenter createPurchasePresenter() {
      return injectPurchasePresenter(PurchasePresenter_Factory.newInstance(PurchasePresenterModule_ProvideHistoryItemViewFactory.provideHistoryItemView(purchasePresenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule)));
    }

    /**
     * Same as the purchase case, but with tripPresenterModule's view and
     * TripPresenter_MembersInjector.injectPresenter.
     */
    public final TripPresenter createTripPresenter() {
      return injectTripPresenter(TripPresenter_Factory.newInstance(TripPresenterModule_ProvideHistoryItemViewFactory.provideHistoryItemView(tripPresenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule)));
    }

    /**
     * This fragment needs only the SDK; its field is overwritten on every call.
     */
    public final HistoryFragment injectHistoryFragmentMembers(HistoryFragment instance) {
      HistoryFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }

    /**
     * Order here: SDK first, then the history, purchase, trip and main presenters. Each presenter
     * is built and run through its hook before it is assigned, so the main presenter is created
     * and started last, after the other three fields are set. Repeating the call replaces all four
     * presenters with new instances.
     */
    public final HistoryMainActivity injectHistoryMainActivityMembers(HistoryMainActivity instance) {
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      HistoryMainActivity_MembersInjector.injectHistoryPresenter(instance, createHistoryPresenter());
      HistoryMainActivity_MembersInjector.injectPurchasePresenter(instance, createPurchasePresenter());
      HistoryMainActivity_MembersInjector.injectTripPresenter(instance, createTripPresenter());
      HistoryMainActivity_MembersInjector.injectHistoryMainPresenter(instance, createHistoryMainPresenter());
      return instance;
    }

    /**
     * Only the sdk field is written, through the static injectSdk rather than a provider.
     */
    public final HistoryMainFragment injectHistoryMainFragmentMembers(HistoryMainFragment instance) {
      HistoryMainFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }

    /**
     * Post-construction step used by createHistoryMainPresenter; it calls start(), and calling it
     * again on the same presenter calls start() again.
     */
    public final HistoryMainPresenter injectHistoryMainPresenter(HistoryMainPresenter instance) {
      HistoryMainPresenter_MembersInjector.injectHistoryMainPresenter(instance);
      return instance;
    }

    /**
     * Calls attachToView() on the presenter; each further call on the same instance runs
     * attachToView() again.
     */
    public final HistoryPresenter injectHistoryPresenter(HistoryPresenter instance) {
      HistoryPresenter_MembersInjector.injectHistoryPresenter(instance);
      return instance;
    }

    /**
     * Writes only the SDK, through the purchase fragment's injectTroikaSDK.
     */
    public final PurchaseFragment injectPurchaseFragmentMembers(PurchaseFragment instance) {
      PurchaseFragment_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }

    /**
     * Delegates to the purchase injector's injectPresenter; createPurchasePresenter runs this
     * immediately after construction.
     */
    public final PurchasePresenter injectPurchasePresenter(PurchasePresenter instance) {
      PurchasePresenter_MembersInjector.injectPresenter(instance);
      return instance;
    }

    /**
     * Writes only the SDK, through the trip fragment's injectTroikaSDK.
     */
    public final TripFragment injectTripFragmentMembers(TripFragment instance) {
      TripFragment_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }

    /**
     * Delegates to the trip injector's injectPresenter, immediately after construction in
     * createTripPresenter.
     */
    public final TripPresenter injectTripPresenter(TripPresenter instance) {
      TripPresenter_MembersInjector.injectPresenter(instance);
      return instance;
    }

    /**
     * Interface entry called with the activity; all the work is in
     * injectHistoryMainActivityMembers, so every call gives the activity four new presenters.
     */
    @Override
    public void injectHistoryMainActivity(HistoryMainActivity activity) {
      injectHistoryMainActivityMembers(activity);
    }

    /**
     * Delegates to the history fragment's member injection, which sets only its SDK.
     */
    @Override
    public void injectHistoryFragment(HistoryFragment fragment) {
      injectHistoryFragmentMembers(fragment);
    }

    @Override
    public void injectTripFragment(TripFragment fragment) {
      injectTripFragmentMembers(fragment);
    }

    @Override
    public void injectHistoryMainFragment(HistoryMainFragment fragment) {
      injectHistoryMainFragmentMembers(fragment);
    }

    @Override
    public void injectPurchaseFragment(PurchaseFragment fragment) {
      injectPurchaseFragmentMembers(fragment);
    }
  }
}
