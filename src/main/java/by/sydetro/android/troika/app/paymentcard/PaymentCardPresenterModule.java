/*
 * Holds the view given at construction and hands it to the presenter factory as the presenter's
 * view.
 */
package by.sydetro.android.troika.app.paymentcard;

@dagger.Module
class PaymentCardPresenterModule {
  public final PaymentCardContract.View view;

  public PaymentCardPresenterModule(PaymentCardContract.View view) {
    this.view = view;
  }

  public PaymentCardContract.View provideView() {
    return view;
  }
}
