/*
 * Holds the view given at construction and provides it when the presenter is built.
 */
package by.sydetro.android.troika.app.writesuccess;

@dagger.Module
class WriteSuccessPresenterModule {

    public final WriteSuccessContract.View view;

    public WriteSuccessPresenterModule(WriteSuccessContract.View view) {
        this.view = view;
    }

    public WriteSuccessContract.View providePaymentDetailsContractView() {
        return view;
    }
}
