/*
 * Wires the troika purse screen with Dagger component code. The Builder collects a
 * TroikaPursePresenterModule and a TroikaApplicationModule, and both are required. build() hands
 * the two modules to TroikaPurseComponentImpl. inject(activity) gives the activity its SDK and a
 * newly built presenter. inject(fragment) sets only the fragment's SDK. The presenter reaches its
 * view through attachView, which runs right after the presenter is constructed.
 */
package by.sydetro.android.troika.app.troikapurse;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideContextFactory;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerTroikaPurseComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private TroikaPursePresenterModule presenterModule;

    private TroikaApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Null is rejected here with a NullPointerException, at the setter call rather than later in
     * build().
     */
    public Builder presenterModule(TroikaPursePresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder applicationModule(TroikaApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public TroikaPurseComponent build() {
      // Both modules must have been set, in any order. If one is missing, build() throws
      // IllegalStateException naming that module class, so no half-wired component is created.
      Preconditions.checkBuilderRequirement(presenterModule, TroikaPursePresenterModule.class);
      Preconditions.checkBuilderRequirement(applicationModule, TroikaApplicationModule.class);
      return new TroikaPurseComponentImpl(presenterModule, applicationModule);
    }
  }

  private static final class TroikaPurseComponentImpl implements TroikaPurseComponent {
    private final TroikaPurseComponentImpl component = this;

    private TroikaPurseComponentImpl(TroikaPursePresenterModule presenterModule,
        TroikaApplicationModule applicationModule) {

      this.applicationModule = applicationModule;
      this.presenterModule = presenterModule;

    }

    private final TroikaPursePresenterModule presenterModule;

    private final TroikaApplicationModule applicationModule;

    @Override
    public void inject(TroikaPurseFragment troikaPurseFragment) {
      injectFragment(troikaPurseFragment);
    }

    @Override
    public void inject(TroikaPurseActivity troikaPurseActivity) {
      injectActivity(troikaPurseActivity);
    }

    /**
     * Only the SDK is set here. The presenter reaches the fragment separately, when the presenter
     * built for the activity calls setPresenter on its view.
     */
    private TroikaPurseFragment injectFragment(TroikaPurseFragment instance) {
      TroikaPurseFragment_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      return instance;
    }

    private TroikaPurseActivity injectActivity(TroikaPurseActivity instance) {
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      // createPresenter runs on every inject(activity) call, so injecting the same activity twice
      // replaces its presenter with a new instance.
      TroikaPurseActivity_MembersInjector.injectPresenter(instance, createPresenter());
      return instance;
    }

    private TroikaPursePresenter injectPresenter(TroikaPursePresenter instance) {
      TroikaPursePresenter_MembersInjector.injectAttachView(instance);
      return instance;
    }

    /**
     * Builds the presenter from the presenter module's view plus the application module's context
     * and SDK. It then passes through injectPresenter, so attachView runs before the instance is
     * returned.
     */
    private TroikaPursePresenter createPresenter() {
      return injectPresenter(TroikaPursePresenter_Factory.newInstance(TroikaPursePresenterModule_ProvideTroikaContractViewFactory.provideTroikaContractView(presenterModule), TroikaApplicationModule_ProvideContextFactory.provideContext(applicationModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule)));
    }
  }
}
