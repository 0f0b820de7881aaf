/*
 * Dagger-generated implementation of PaymentTypeComponent. The Builder collects a presenter module
 * and an application module, checks that both were supplied, and creates PaymentTypeComponentImpl.
 * Injecting the activity gives it the SDK and a newly created presenter; injecting the fragment
 * gives it the SDK only. Each presenter is built from the presenter module's view and Intent plus
 * the application module's SDK, and is then told to attach itself to its view.
 */
package by.sydetro.android.troika.app.paymenttype;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerPaymentTypeComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public PaymentTypePresenterModule presenterModule;

    public TroikaApplicationModule applicationModule;

    public Builder() {
    }

    public PaymentTypeComponent build() {
      // build() throws IllegalStateException if either module was never set, so both builder
      // methods must be called first; the order between them does not matter.
      Preconditions.checkBuilderRequirement(presenterModule, PaymentTypePresenterModule.class);
      Preconditions.checkBuilderRequirement(applicationModule, TroikaApplicationModule.class);
      return new PaymentTypeComponentImpl(presenterModule, applicationModule);
    }

    public Builder presenterModule(PaymentTypePresenterModule presenterModule) {
      // A null module is rejected here, when it is set, so build() never sees a null.
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder applicationModule(TroikaApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }

  public static final class PaymentTypeComponentImpl implements PaymentTypeComponent {
    public final TroikaApplicationModule applicationModule;

    public final PaymentTypePresenterModule presenterModule;

    public final PaymentTypeComponentImpl paymentTypeComponentImpl = this;

    public PaymentTypeComponentImpl(PaymentTypePresenterModule presenterModuleParam,
        TroikaApplicationModule applicationModuleParam) {

      this.applicationModule = applicationModuleParam;
      this.presenterModule = presenterModuleParam;
    }

    @Override
    public void injectActivity(PaymentTypeActivity activity) {
      injectPaymentTypeActivity(activity);
    }

    @Override
    public void injectFragment(PaymentTypeFragment fragment) {
      injectPaymentTypeFragment(fragment);
    }

    /**
     * Nothing is cached: each call builds a new presenter, so every injected activity gets its own
     * instance.
     */
    public final PaymentTypePresenter paymentTypePresenter() {
      return injectPaymentTypePresenter(PaymentTypePresenter_Factory.newInstance(PaymentTypePresenterModule_ProvidePaymentDetailsContractViewFactory.provideView(presenterModule), PaymentTypePresenterModule_ProvideIntentFactory.provideIntent(presenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule)));
    }

    public final PaymentTypeActivity injectPaymentTypeActivity(PaymentTypeActivity instance) {
      // The SDK field the activity inherits through LoggerActivity is set before the presenter is
      // created and assigned.
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      PaymentTypeActivity_MembersInjector.injectPresenter(instance, paymentTypePresenter());
      return instance;
    }

    public final PaymentTypeFragment injectPaymentTypeFragment(PaymentTypeFragment instance) {
      // The fragment receives only the SDK here; it is linked to the presenter when the presenter
      // attaches itself to its view.
      PaymentTypeFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(applicationModule));
      return instance;
    }

    public final PaymentTypePresenter injectPaymentTypePresenter(PaymentTypePresenter instance) {
      // attachView hands the presenter to its view, so the two are linked before the presenter is
      // returned.
      PaymentTypePresenter_MembersInjector.injectAttachView(instance);
      return instance;
    }
  }
}
