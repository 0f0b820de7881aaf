/*
 * Dagger implementation of WriteSuccessComponent. A caller gets a Builder, supplies both the
 * presenter module and the application module, and build() returns a WriteSuccessComponentImpl
 * holding them. Its injectActivity gives the activity an SDK from the application module and a
 * newly made presenter whose view comes from the presenter module; injectFragment gives the
 * fragment only the SDK. Nothing is cached, so each injection call asks the modules again and
 * builds a fresh presenter.
 */
package by.sydetro.android.troika.app.writesuccess;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerWriteSuccessComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public WriteSuccessPresenterModule presenterModule;

    public TroikaApplicationModule applicationModule;

    public Builder() {
    }

    public Builder setPresenterModule(WriteSuccessPresenterModule presenterModule) {
      // Both setters reject null at once through checkNotNull, so a null module fails at the call
      // site rather than inside build.
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder setApplicationModule(TroikaApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public WriteSuccessComponent build() {
      // build throws IllegalStateException if either setter was never called, so both modules are
      // required.
      Preconditions.checkBuilderRequirement(presenterModule, WriteSuccessPresenterModule.class);
      Preconditions.checkBuilderRequirement(applicationModule, TroikaApplicationModule.class);
      return new WriteSuccessComponentImpl(presenterModule, applicationModule);
    }
  }

  public static final class WriteSuccessComponentImpl implements WriteSuccessComponent {
    public final WriteSuccessPresenterModule presenterModule;

    public final TroikaApplicationModule applicationModule;

    public final WriteSuccessComponentImpl self = this;

    public WriteSuccessComponentImpl(WriteSuccessPresenterModule presenterModule,
        TroikaApplicationModule applicationModule) {
      this.applicationModule = applicationModule;
      this.presenterModule = presenterModule;
    }

    @Override
    public void injectActivity(WriteSuccessActivity activity) {
      injectWriteSuccessActivity(activity);
    }

    @Override
    public void injectFragment(WriteSuccessFragment fragment) {
      injectWriteSuccessFragment(fragment);
    }

    public final WriteSuccessActivity injectWriteSuccessActivity(WriteSuccessActivity instance) {
      // The SDK is injected through LoggerActivity's injector first; then a new presenter is built
      // and assigned.
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      WriteSuccessActivity_MembersInjector.injectPresenter(instance, createWriteSuccessPresenter());
      return instance;
    }

    public final WriteSuccessFragment injectWriteSuccessFragment(WriteSuccessFragment instance) {
      WriteSuccessFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      return instance;
    }

    public final WriteSuccessPresenter createWriteSuccessPresenter() {
      // The presenter is constructed from the view supplied by the presenter module and the SDK,
      // then passed through its own member injection before being returned.
      return injectWriteSuccessPresenter(WriteSuccessPresenter_Factory.newInstance(WriteSuccessPresenterModule_ProvidePaymentDetailsContractViewFactory.provideView(presenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule)));
    }

    public final WriteSuccessPresenter injectWriteSuccessPresenter(WriteSuccessPresenter instance) {
      WriteSuccessPresenter_MembersInjector.injectMembers(instance);
      return instance;
    }
  }
}
