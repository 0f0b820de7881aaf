package by.sydetro.android.troika.app.writesuccess;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class WriteSuccessActivity_MembersInjector implements MembersInjector<WriteSuccessActivity> {
  /**
   * The presenter arrives as Object and is cast on assignment. Any other type throws
   * ClassCastException.
   */
  public static void injectPresenter(WriteSuccessActivity instance, Object presenter) {
    instance.presenter = (WriteSuccessPresenter) presenter;
  }
}
