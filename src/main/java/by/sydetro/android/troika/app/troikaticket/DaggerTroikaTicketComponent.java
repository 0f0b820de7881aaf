/*
 * Builds the dependency graph for the ticket screen: Builder collects a
 * TroikaTicketPresenterModule and a TroikaApplicationModule, build() wraps both in
 * TroikaTicketComponentImpl, and the impl's inject methods fill fields on the activity and the
 * fragment. The presenter is made from the module's view and the application module's context and
 * SDK, then attached to that view. The activity receives the presenter together with the SDK.
 * Nothing is cached, so each injectActivity call constructs a fresh presenter.
 */
package by.sydetro.android.troika.app.troikaticket;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideContextFactory;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerTroikaTicketComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public TroikaTicketPresenterModule presenterModule;

    public TroikaApplicationModule applicationModule;

    public Builder() {
    }

    public Builder setPresenterModule(TroikaTicketPresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder setApplicationModule(TroikaApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public TroikaTicketComponent build() {
      // Both modules are mandatory: build() throws if either setter was skipped, because the impl
      // reads the modules on every injection.
      Preconditions.checkBuilderRequirement(presenterModule, TroikaTicketPresenterModule.class);
      Preconditions.checkBuilderRequirement(applicationModule, TroikaApplicationModule.class);
      return new TroikaTicketComponentImpl(presenterModule, applicationModule);
    }
  }

  public static final class TroikaTicketComponentImpl implements TroikaTicketComponent {
    public final TroikaTicketPresenterModule presenterModule;

    public final TroikaApplicationModule applicationModule;

    public final TroikaTicketComponentImpl component = this;

    public TroikaTicketComponentImpl(TroikaTicketPresenterModule presenterModule,
        TroikaApplicationModule applicationModule) {
      this.applicationModule = applicationModule;
      this.presenterModule = presenterModule;
    }

    /**
     * The one step after construction is injectPresenter, which calls attachToView and so hands
     * the presenter to its view through setPresenter.
     */
    public final TroikaTicketPresenter injectTroikaTicketPresenter(TroikaTicketPresenter instance) {
      TroikaTicketPresenter_MembersInjector.injectPresenter(instance);
      return instance;
    }

    /**
     * This runs anew for each activity injection, so two activities never share a presenter built
     * here.
     */
    public final TroikaTicketPresenter createPresenter() {
      return injectTroikaTicketPresenter(TroikaTicketPresenter_Factory.newInstance(TroikaTicketPresenterModule_ProvideTroikaContractViewFactory.provideTroikaContractView(presenterModule), TroikaApplicationModule_ProvideContextFactory.provideContext(applicationModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule)));
    }

    public final TroikaTicketFragment injectTroikaTicketFragment(TroikaTicketFragment instance) {
      TroikaTicketFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      return instance;
    }

    public final TroikaTicketActivity injectTroikaTicketActivity(TroikaTicketActivity instance) {
      // The SDK goes into the LoggerActivity part first, then a newly built presenter goes into
      // the activity's own field.
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      TroikaTicketActivity_MembersInjector.injectPresenter(instance, createPresenter());
      return instance;
    }

    @Override
    public void injectFragment(TroikaTicketFragment fragment) {
      injectTroikaTicketFragment(fragment);
    }

    @Override
    public void injectActivity(TroikaTicketActivity activity) {
      injectTroikaTicketActivity(activity);
    }
  }
}
