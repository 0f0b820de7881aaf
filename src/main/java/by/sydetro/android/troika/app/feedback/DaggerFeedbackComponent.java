/*
 * Wires the feedback screens. Builder requires three modules, and build() hands them to
 * FeedbackComponentImpl. Its inject methods fill FeedbackActivity with two presenters and give
 * each of the two feedback fragments the SDK. Presenters are built anew on every activity
 * injection, each from its own module's view plus the shared application module. attach() is
 * called on each presenter before it is assigned, and the new-feedback presenter is created and
 * attached before the main one.
 */
package by.sydetro.android.troika.app.feedback;

import by.sydetro.android.troika.app.TroikaApplicationModule;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideContextFactory;
import by.sydetro.android.troika.app.TroikaApplicationModule_ProvideTroikaSDKFactory;
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment;
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment_MembersInjector;
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenter;
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenterModule;
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenterModule_ProvideDeviceViewFactory;
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenter_Factory;
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenter_MembersInjector;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment_MembersInjector;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenter;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenterModule;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenterModule_ProvideDeviceViewFactory;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenter_Factory;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenter_MembersInjector;
import by.sydetro.android.troika.app.logger.LoggerActivity_MembersInjector;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerFeedbackComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Each module field is set only through its setter, which rejects null.
     */
    public FeedbackNewPresenterModule feedbackNewPresenterModule;

    public FeedbackMainPresenterModule feedbackMainPresenterModule;

    public TroikaApplicationModule troikaApplicationModule;

    public Builder() {
    }

    /**
     * Like the other two setters, this returns the builder for chaining and throws on null.
     */
    public Builder setFeedbackNewPresenterModule(
        FeedbackNewPresenterModule feedbackNewPresenterModule) {
      this.feedbackNewPresenterModule = Preconditions.checkNotNull(feedbackNewPresenterModule);
      return this;
    }

    public Builder setFeedbackMainPresenterModule(
        FeedbackMainPresenterModule feedbackMainPresenterModule) {
      this.feedbackMainPresenterModule = Preconditions.checkNotNull(feedbackMainPresenterModule);
      return this;
    }

    public Builder setTroikaApplicationModule(TroikaApplicationModule troikaApplicationModule) {
      this.troikaApplicationModule = Preconditions.checkNotNull(troikaApplicationModule);
      return this;
    }

    /**
     * All three modules are mandatory; if any is missing, checkBuilderRequirement throws, naming
     * that module class, and no component is built.
     */
    public FeedbackComponent build() {
      Preconditions.checkBuilderRequirement(feedbackNewPresenterModule, FeedbackNewPresenterModule.class);
      Preconditions.checkBuilderRequirement(feedbackMainPresenterModule, FeedbackMainPresenterModule.class);
      Preconditions.checkBuilderRequirement(troikaApplicationModule, TroikaApplicationModule.class);
      return new FeedbackComponentImpl(feedbackNewPresenterModule, feedbackMainPresenterModule, troikaApplicationModule);
    }
  }

  public static final class FeedbackComponentImpl implements FeedbackComponent {
    public final FeedbackComponentImpl component = this;

    public final TroikaApplicationModule troikaApplicationModule;

    public final FeedbackNewPresenterModule feedbackNewPresenterModule;

    public final FeedbackMainPresenterModule feedbackMainPresenterModule;

    /**
     * The modules are stored as given; every later presenter and SDK lookup reads from these three
     * fields.
     */
    public FeedbackComponentImpl(FeedbackNewPresenterModule feedbackNewPresenterModuleParam,
        FeedbackMainPresenterModule feedbackMainPresenterModuleParam,
        TroikaApplicationModule troikaApplicationModuleParam) {

      this.troikaApplicationModule = troikaApplicationModuleParam;
      this.feedbackNewPresenterModule = feedbackNewPresenterModuleParam;
      this.feedbackMainPresenterModule = feedbackMainPresenterModuleParam;
    }

    /**
     * The three inject overloads each delegate to a matching inject method; the one chosen depends
     * on the static type of the argument.
     */
    @Override
    public void inject(FeedbackActivity feedbackActivity) {
      injectFeedbackActivity(feedbackActivity);
    }

    @Override
    public void inject(FeedbackMainFragment feedbackMainFragment) {
      injectFeedbackMainFragment(feedbackMainFragment);
    }

    @Override
    public void inject(FeedbackNewFragment feedbackNewFragment) {
      injectFeedbackNewFragment(feedbackNewFragment);
    }

    /**
     * New-feedback presenter: its view comes from FeedbackNewPresenterModule and its SDK from the
     * application module; it is constructed, then attached.
     */
    public final FeedbackNewPresenter feedbackNewPresenter() {
      return injectFeedbackNewPresenter(FeedbackNewPresenter_Factory.newInstance(FeedbackNewPresenterModule_ProvideDeviceViewFactory.provideDeviceView(feedbackNewPresenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule)));
    }

    /**
     * Unlike the new-feedback presenter, the main presenter also takes a Context from the
     * application module, passed as the constructor's third argument.
     */
    public final FeedbackMainPresenter feedbackMainPresenter() {
      return injectFeedbackMainPresenter(FeedbackMainPresenter_Factory.newInstance(FeedbackMainPresenterModule_ProvideDeviceViewFactory.provideDeviceView(feedbackMainPresenterModule), TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule), TroikaApplicationModule_ProvideContextFactory.provideContext(troikaApplicationModule)));
    }

    public final FeedbackNewFragment injectFeedbackNewFragment(FeedbackNewFragment instance) {
      // Both feedback fragments receive only the SDK from this component; no presenter is injected
      // into them here.
      FeedbackNewFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }

    public final FeedbackMainFragment injectFeedbackMainFragment(FeedbackMainFragment instance) {
      FeedbackMainFragment_MembersInjector.injectSdk(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      return instance;
    }

    public final FeedbackNewPresenter injectFeedbackNewPresenter(FeedbackNewPresenter instance) {
      FeedbackNewPresenter_MembersInjector.injectPresenter(instance);
      return instance;
    }

    /**
     * Attachment happens before the presenter is returned, so callers never see a constructed but
     * unattached presenter.
     */
    public final FeedbackMainPresenter injectFeedbackMainPresenter(FeedbackMainPresenter instance) {
      FeedbackMainPresenter_MembersInjector.injectPresenter(instance);
      return instance;
    }

    /**
     * The order decides what is already set. The SDK arrives first, then presenterNew is created,
     * attached and assigned, then presenterMain. While the main presenter attaches, presenterNew
     * is already on the activity but presenterMain is not.
     */
    public final FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      LoggerActivity_MembersInjector.injectTroikaSDK(instance, TroikaApplicationModule_ProvideTroikaSDKFactory.provideTroikaSDK(troikaApplicationModule));
      FeedbackActivity_MembersInjector.injectNewPresenter(instance, feedbackNewPresenter());
      FeedbackActivity_MembersInjector.injectMainPresenter(instance, feedbackMainPresenter());
      return instance;
    }
  }
}
