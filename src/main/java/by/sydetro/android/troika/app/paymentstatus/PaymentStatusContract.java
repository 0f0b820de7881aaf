/*
 * Defines the presenter and view pair for the payment status screen. The presenter handles errors,
 * retries, unpaid transactions and order status requests. The view exposes display calls for
 * amounts, titles, progress, errors, a web page, feedback and closing. Because View extends
 * BaseView<Presenter>, a presenter can be attached to it, and the presenter then drives the screen
 * through these calls.
 */
package by.sydetro.android.troika.app.paymentstatus;

import android.webkit.WebView;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;
import by.sydetro.android.troika.app.data.TicketAvailableService;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException;

public interface PaymentStatusContract {
    interface Presenter extends BasePresenter {
        void handleError(Exception e);
        /**
         * Unlike handleError, this returns a boolean, so the caller gets a result back from
         * handling a network failure.
         */
        boolean handleNetworkError(NetworkException exception);
        void onRetry();
        /**
         * Receives the unpaid-transaction handle together with the service id, so the presenter
         * can act on an unpaid order for that service.
         */
        void handleUnpaidError(Exception e, TroikaSDKHelper.CloseUnpaidTransaction closeUnpaid, String service_id);
        void onResume();
        /**
         * Handles a failure that occurs while closing an unpaid transaction, and receives the same
         * handle type as handleUnpaidError.
         */
        void handleCloseUnpaidError(Exception e, TroikaSDKHelper.CloseUnpaidTransaction closeUnpaid);
        PaymentStatusPresenter.PaymentType getPaymentType();
        TicketAvailableService getTicketService();
        /**
         * The caller supplies the order status callback, and showProgress is passed in with each
         * request.
         */
        void requestOrderStatus(SDKService.GetOrderStatusCallback orderStatusFatalErrorCallback, boolean showProgress);
    }

    interface View extends BaseView<Presenter> {

        void showRetryButton();

        void showEmptyState();
        void showAmount(String price);
        void showTitle(String title);
        void showSubtitle(String text);
        void showError(String message);
        void showNetworkError();
        void hideButtons();
        void setButtonsEnabled(boolean buttonsEnabled);
        void showSuccess();
        void showProgress();
        void hideProgress();
        void showDetails(final String paymenUrl, final String location);
        void showServiceName(String service_name);
        void showStatusMessage(boolean deviceNeedsAttention, String status);
        /**
         * One of the few members that return something, so the presenter can read view state as
         * well as push it.
         */
        boolean isLoading();

        void showCloseButton();

        void finishScreen();
        void showWebPage(String checkoutUrl);
        void hideWebView();
        /**
         * getPaymentUrl and getWebView return objects the view owns, so the presenter can work
         * with them directly.
         */
        String getPaymentUrl();
        WebView getWebView();

        void showFeedbackForm();
        void showSupportButton();
        void showFeedbackStatus(String feedbackId, Boolean success);
        /**
         * Together with isLoading, this lets the presenter both set and read a loading state
         * through the view.
         */
        void setLoading(boolean loading);

        void showMessage(String str);

    }
}
