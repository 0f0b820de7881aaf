/*
 * Builds the dependency graph for the payment card screen. The Builder collects a presenter module
 * and an application module, and the component implementation uses them to fill fields on the
 * activity, its fragment and a newly made presenter. Callers go through build(), then
 * injectActivity and injectFragment. Each injectActivity call creates a new presenter, which
 * attaches itself to the view that the presenter module supplies. The application module's
 * TroikaSDK provider is called again on every injection, and nothing is cached in this class.
 */
package by.sydetro.android.troika.app.paymentcard;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerPaymentCardComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public PaymentCardPresenterModule presenterModule;

    public TroikaApplicationModule applicationModule;

    public Builder() {
    }

    public Builder presenterModule(PaymentCardPresenterModule presenterModule) {
      // Rejects null at once, so a missing module fails at the setter call and not later inside
      // build().
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder applicationModule(TroikaApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public PaymentCardComponent build() {
      // Both modules are required: build() throws if either setter was never called, so callers
      // must set both before building.
      Preconditions.checkBuilderRequirement(presenterModule, PaymentCardPresenterModule.class);
      Preconditions.checkBuilderRequirement(applicationModule, TroikaApplicationModule.class);
      return new PaymentCardComponentImpl(presenterModule, applicationModule);
    }
  }

  public static final class PaymentCardComponentImpl implements PaymentCardComponent {
    public final TroikaApplicationModule applicationModule;

    public final PaymentCardPresenterModule presenterModule;

    public final PaymentCardComponentImpl self = this;

    public PaymentCardComponentImpl(PaymentCardPresenterModule presenterModuleParam,
        TroikaApplicationModule applicationModuleParam) {

      this.applicationModule = applicationModuleParam;
      this.presenterModule = presenterModuleParam;
    }

    public final PaymentCardPresenter injectPresenter(PaymentCardPresenter instance) {
      // Wires the new presenter to its view; the presenter calls into the view to register itself,
      // so the view must already exist.
      PaymentCardPresenter_MembersInjector.attachView(instance);
      return instance;
    }

    public final PaymentCardActivity injectActivityMembers(PaymentCardActivity instance) {
      // The inherited SDK field is filled first, then the presenter, whose creation reads the SDK
      // from the application module again.
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      PaymentCardActivity_MembersInjector.injectMembers(instance, createPresenter());
      return instance;
    }

    public final PaymentCardFragment injectFragmentMembers(PaymentCardFragment instance) {
      PaymentCardFragment_MembersInjector.injectMembers(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      return instance;
    }

    @Override
    public void injectActivity(PaymentCardActivity activity) {
      injectActivityMembers(activity);
    }

    @Override
    public void injectFragment(PaymentCardFragment fragment) {
      injectFragmentMembers(fragment);
    }

    public final PaymentCardPresenter createPresenter() {
      // Takes the view from the presenter module and the SDK from the application module,
      // constructs the presenter, then runs injectPresenter so it is attached to that view before
      // the activity receives it.
      return injectPresenter(PaymentCardPresenter_Factory.newInstance(PaymentCardPresenterModule_ProvidePaymentDetailsContractViewFactory.provideView(presenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule)));
    }
  }
}
