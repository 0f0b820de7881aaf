/*
 * Dagger module that stores the view and launch Intent given to its constructor and exposes both
 * as bindings, so the presenter can receive them by injection.
 */
package by.sydetro.android.troika.app.paymentstatus;

import android.content.Intent;

import dagger.Module;
import dagger.Provides;

@Module
class PaymentStatusPresenterModule {

  public final PaymentStatusContract.View view;
  public final Intent intent;

  public PaymentStatusPresenterModule(PaymentStatusContract.View view, Intent intent) {
    this.view = view;
    this.intent = intent;
  }

  @Provides
  public Intent getIntent() {
    return intent;
  }

  @Provides
  public PaymentStatusContract.View getView() {
    return view;
  }
}
