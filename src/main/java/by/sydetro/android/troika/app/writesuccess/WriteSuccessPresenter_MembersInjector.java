/*
 * Member injection for the presenter consists only of calling attachView, which registers the
 * presenter with its view. injectAttachView accepts any Object and casts it, so any other type
 * throws ClassCastException.
 */
package by.sydetro.android.troika.app.writesuccess;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class WriteSuccessPresenter_MembersInjector implements MembersInjector<WriteSuccessPresenter> {
  @Override
  public void injectMembers(WriteSuccessPresenter instance) {
    injectAttachView(instance);
  }

  public static void injectAttachView(Object instance) {
    ((WriteSuccessPresenter) instance).attachView();
  }
}
