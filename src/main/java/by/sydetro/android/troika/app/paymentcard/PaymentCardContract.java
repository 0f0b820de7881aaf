/*
 * Pairs the payment card view with its presenter. The view shows balances, messages, dialogs and
 * connection errors given by key. The presenter supplies the available service and cancels
 * recurrent payments, reporting the cancelled list position back to the view.
 */
package by.sydetro.android.troika.app.paymentcard;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;
import by.sydetro.android.troika.app.data.TicketAvailableService;

public interface PaymentCardContract {
    interface View extends BaseView<Presenter> {
        void showBalance(String balance, boolean isDetails);
        void showErrorDialog(String errorMessage);
        void showMessage(String message);
        void showConnectionError(String key);
        void showRecurrentCancelled(int position);
    }

    interface Presenter extends BasePresenter {
        TicketAvailableService getAvailableService();
        void cancelRecurrent(String orderId, int position);
    }
}
