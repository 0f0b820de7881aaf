package by.sydetro.android.troika.app.troikaticket;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class TroikaTicketActivity_MembersInjector implements MembersInjector<TroikaTicketActivity> {
  /**
   * Plain field assignment. It receives a freshly created presenter on every injectActivity.
   */
  public static void injectPresenter(TroikaTicketActivity instance,
      TroikaTicketPresenter presenter) {
    instance.presenter = presenter;
  }
}
