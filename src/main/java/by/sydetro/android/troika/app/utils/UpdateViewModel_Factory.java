/*
 * Dagger factory class for UpdateViewModel, marked with Dagger's generated, qualifier and scope
 * metadata annotations, with one get method.
 */
package by.sydetro.android.troika.app.utils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  @Override
  public final UpdateViewModel get() {
    throw null;
  }
}
