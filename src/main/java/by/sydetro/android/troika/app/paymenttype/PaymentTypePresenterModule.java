/*
 * Dagger module that stores the view and launch Intent given to its constructor and exposes both
 * as bindings for the payment type presenter.
 */
package by.sydetro.android.troika.app.paymenttype;

import android.content.Intent;

import dagger.Module;
import dagger.Provides;

@Module
class PaymentTypePresenterModule {

  public final PaymentTypeContract.View view;
  public final Intent intent;

  public PaymentTypePresenterModule(PaymentTypeContract.View view, Intent intent) {
    this.view = view;
    this.intent = intent;
  }

  @Provides
  public Intent getIntent() {
    return intent;
  }

  @Provides
  public PaymentTypeContract.View getView() {
    return view;
  }
}
