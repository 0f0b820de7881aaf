/*
 * Dagger members injector for TroikaCommonApplication; injectMembers has an empty body, so calling
 * it sets no fields.
 */
package by.sydetro.android.troika.app;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class TroikaCommonApplication_MembersInjector implements MembersInjector<TroikaCommonApplication> {
  @Override
  public void injectMembers(TroikaCommonApplication instance) {
  }

}
