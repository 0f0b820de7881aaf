/*
 * Builds the object graph for the payment screen from two modules. The builder collects the
 * modules, and build() checks that both were supplied before handing them to the component
 * implementation. Callers use injectActivity to give the activity the SDK and a new presenter, and
 * injectFragment to give the fragment the SDK. Each presenter is created with the module's view,
 * the application context and the SDK, then attached to its view before it is returned. The
 * presenter module must therefore already hold the fragment when the component is built.
 */
package by.sydetro.android.troika.app.payment;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideContextFactory;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerPaymentComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public TroikaApplicationModule troikaApplicationModule;

    public PaymentPresenterModule paymentPresenterModule;

    public Builder() {
    }

    public Builder troikaApplicationModule(TroikaApplicationModule troikaApplicationModule) {
      // Passing null fails here at once, not later at build time.
      this.troikaApplicationModule = Preconditions.checkNotNull(troikaApplicationModule);
      return this;
    }

    public Builder paymentPresenterModule(PaymentPresenterModule paymentPresenterModule) {
      this.paymentPresenterModule = Preconditions.checkNotNull(paymentPresenterModule);
      return this;
    }

    public PaymentComponent build() {
      // Both modules are required: if either setter was never called, build throws instead of
      // returning a component with a null module.
      Preconditions.checkBuilderRequirement(paymentPresenterModule, PaymentPresenterModule.class);
      Preconditions.checkBuilderRequirement(troikaApplicationModule, TroikaApplicationModule.class);
      return new PaymentComponentImpl(paymentPresenterModule, troikaApplicationModule);
    }
  }

  public static final class PaymentComponentImpl implements PaymentComponent {
    public final PaymentPresenterModule paymentPresenterModule;

    public final TroikaApplicationModule troikaApplicationModule;

    public final PaymentComponentImpl self = this;

    public PaymentComponentImpl(PaymentPresenterModule paymentPresenterModuleParam,
        TroikaApplicationModule troikaApplicationModuleParam) {

      this.troikaApplicationModule = troikaApplicationModuleParam;
      this.paymentPresenterModule = paymentPresenterModuleParam;
    }

    /**
     * Makes a new presenter on every call with no caching, so each injectActivity call produces a
     * separate presenter that attaches itself to the view again.
     */
    public final PaymentPresenter createPaymentPresenter() {
      return injectPaymentPresenter(PaymentPresenter_Factory.newInstance(PaymentPresenterModule_ProvidePaymentContractViewFactory.providePaymentContractView(paymentPresenterModule), TroikaApplicationModule_ProvideContextFactory.provideContext(troikaApplicationModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule)));
    }

    public final PaymentPresenter injectPaymentPresenter(PaymentPresenter instance) {
      // Runs the presenter's attachView, which calls view.attachPresenter, so the view holds the
      // presenter before the activity receives it.
      PaymentPresenter_MembersInjector.injectAttachView(instance);
      return instance;
    }

    @Override
    public void injectActivity(PaymentActivity activity) {
      injectPaymentActivity(activity);
    }

    @Override
    public void injectFragment(PaymentFragment fragment) {
      injectPaymentFragment(fragment);
    }

    public final PaymentActivity injectPaymentActivity(PaymentActivity instance) {
      // The SDK goes into the field declared by the logger base class; the presenter is then built
      // and assigned to the activity.
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      PaymentActivity_MembersInjector.injectPresenter(instance, createPaymentPresenter());
      return instance;
    }

    public final PaymentFragment injectPaymentFragment(PaymentFragment instance) {
      PaymentFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }
  }
}
