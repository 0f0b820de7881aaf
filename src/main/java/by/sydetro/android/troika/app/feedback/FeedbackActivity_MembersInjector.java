/*
 * Assigns FeedbackActivity's two presenter fields, presenterNew and presenterMain. injectMembers
 * pulls one instance from each provider. The static setters are called by DaggerFeedbackComponent
 * with presenters it has already built and attached.
 */
package by.sydetro.android.troika.app.feedback;

import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenter;
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenter;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<FeedbackNewPresenter> presenterNewProvider;

  private final Provider<FeedbackMainPresenter> presenterMainProvider;

  public FeedbackActivity_MembersInjector(Provider<FeedbackNewPresenter> presenterNewProvider,
      Provider<FeedbackMainPresenter> presenterMainProvider) {
    this.presenterNewProvider = presenterNewProvider;
    this.presenterMainProvider = presenterMainProvider;
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    // The new-feedback presenter is requested and assigned before the main one, and each provider
    // call can yield a fresh instance.
    injectNewPresenter(instance, presenterNewProvider.get());
    injectMainPresenter(instance, presenterMainProvider.get());
  }

  public static void injectNewPresenter(FeedbackActivity instance,
      FeedbackNewPresenter presenterNew) {
    // This writes the field directly, so presenterNew and presenterMain must not be private for
    // the assignments to compile from this package.
    instance.presenterNew = presenterNew;
  }

  public static void injectMainPresenter(FeedbackActivity instance,
      FeedbackMainPresenter presenterMain) {
    instance.presenterMain = presenterMain;
  }
}
