/*
 * Puts a WriteSuccessPresenter into the activity's public presenter field. injectMembers takes one
 * from the stored provider on each call. The static injectPresenter accepts any object and casts
 * it, so a value of another type throws ClassCastException.
 */
package by.sydetro.android.troika.app.writesuccess;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class WriteSuccessActivity_MembersInjector implements MembersInjector<WriteSuccessActivity> {
  private final Provider<WriteSuccessPresenter> presenterProvider;

  public WriteSuccessActivity_MembersInjector(Provider<WriteSuccessPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<WriteSuccessActivity> create(
      Provider<WriteSuccessPresenter> presenterProvider) {
    return new WriteSuccessActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(WriteSuccessActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }
  /**
   * The component calls this static form directly, passing a presenter it has just built.
   */
  public static void injectPresenter(WriteSuccessActivity instance, Object presenter) {
    instance.presenter = (WriteSuccessPresenter) presenter;
  }
}
