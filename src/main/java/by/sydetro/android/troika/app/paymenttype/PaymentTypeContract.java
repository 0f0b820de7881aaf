/*
 * Pairs a presenter that reports the payment type and a ticket service with a view that displays
 * the payment amount.
 */
package by.sydetro.android.troika.app.paymenttype;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;
import by.sydetro.android.troika.app.data.TicketAvailableService;

public interface PaymentTypeContract {
    interface Presenter extends BasePresenter {
        PaymentTypePresenter.PaymentType getPaymentType();
        TicketAvailableService getTicketService();
    }

    interface View extends BaseView<Presenter>{

        /**
         * PaymentTypePresenter.start() always passes false for hideStatus.
         */
        void showAmount(String price, boolean hideStatus);

    }
}
