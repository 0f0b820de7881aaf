/*
 * Holds the fragment as its view and a TroikaSDK, reads data from the SDK and pushes results into
 * the view. attachView must run after construction so the view knows this presenter. start then
 * shows the balance, and getAvailableService picks a service for the ticket the SDK selects.
 * cancelRecurrent asks the SDK to cancel and routes the callback's result or error to the view,
 * using handleNetworkError to map network error types to messages.
 */
package by.sydetro.android.troika.app.paymentcard;

import android.content.Context;

import by.sydetro.android.troika.app.data.TicketAvailableService;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.Tickets;
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Listens to user actions from the UI ({@link PaymentCardFragment}), retrieves the data and updates the
 * UI as required.
 */
class PaymentCardPresenter implements PaymentCardContract.Presenter {

    public final TroikaSDK sdk;

    public final PaymentCardContract.View view;

    /**
     * Filled from the SDK in start, or lazily in getAvailableService if start has not run yet.
     */
    public Context context;

    public PaymentCardPresenter(PaymentCardContract.View view, TroikaSDK sdk) {
        Timber.k(this.getClass().getSimpleName());
        this.view = Preconditions.checkNotNull(view, "view cannot be null");

        this.sdk = sdk;
    }

    public void attachView() {
        view.attachPresenter(this);
    }

    @Override
    public void start() {
        context = sdk.getContext();

        // The balance becomes a double and is truncated toward zero, so 125.9 shows as 125 and
        // -3.7 as -3.
        int balance = Double.valueOf(sdk.getPaymentDetails().getBalance()).intValue();
        view.showBalance(String.valueOf(balance), false);
    }

    @Override
    public TicketAvailableService getAvailableService() {
        // With no available tickets the user sees a message and gets a placeholder unavailable
        // service.
        if (sdk.getAvailableTickets().isEmpty()) {
            view.showMessage(sdk.getLocalizedString("write_ticket_user_cancel"));
            return new TicketAvailableService(sdk.getLocalizedString("service_id_unavailable"), sdk.getLocalizedString("service_unavailable_error"));
        }

        List<Tickets.AvailableTicket> tickets = new ArrayList<>();
        // Only the single ticket the SDK selects is considered, so the list holds zero or one
        // entry.
        Tickets.AvailableTicket availableTicket = sdk.selectAvailableTicket();
        if (availableTicket != null) {
            tickets.add(availableTicket);
        }

        if (context == null) {
            context = sdk.getContext();
        }
        // A null selection returns the same unavailable placeholder, but without the user message.
        if (tickets.size() == 0) {
            return new TicketAvailableService(sdk.getLocalizedString("service_id_unavailable"), sdk.getLocalizedString("service_unavailable_error"));
        } else {
            int recurrentTicketsCode = Tickets.TicketCode.RECURRENT.getCode();
            List<TicketAvailableService> services = Utility.getAvailableServices(sdk, tickets, recurrentTicketsCode);
            // Returns the first service built for the ticket; an empty result list would throw
            // IndexOutOfBoundsException.
            return services.get(0);
        }
    }

    /**
     * Returns false when it has shown a message for the error type, and true for any type not
     * listed, so the caller shows a generic error. Example: internet_unavailable shows the
     * internet key and returns false.
     */
    public boolean handleNetworkError(NetworkException ex) {
        switch (ex.getTypeError()) {
            case others:
                // Unclassified errors show their own message when they have one, otherwise the
                // server-unavailable key.
                if (ex.getMessage() == null) {
                    view.showConnectionError("online_check_top_up_server_unavailable");
                } else {
                    view.showMessage(ex.getMessage());
                }
                Timber.g(ex);
                break;
            case internet_unavailable:
                view.showConnectionError("online_check_internet_unavailable");
                break;
            case adapters_turned_off:
                view.showConnectionError("online_check_adapters_turned_off");
                break;
            case top_up_service_not_responding:
            // Three server-side error types share one key.
            case top_up_server_not_responding:
            case top_up_server_unavailable:
                view.showConnectionError("online_check_top_up_server_unavailable");
                break;
            case top_up_server_temporary_unavailable:
                // The temporary-unavailable key is formatted with extra details from Utility.
                view.showConnectionError(sdk.getFormattedString("online_check_top_up_server_temporary_unavailable", Utility.getTemporaryUnavailableInfo()));
                break;
            default:
                return true;
        }
        return false;
    }

    @Override
    public void cancelRecurrent(String orderId, int position) {
        SDKService.CancelCallback callback = new SDKService.CancelCallback() {
            @Override
            public void onResult(String result) {
                // Only this exact result string counts as a successful cancel; any other result
                // leaves the view unchanged.
                if (result.equals("success cancel recurrent")) {
                    view.showRecurrentCancelled(position);
                }
            }

            @Override
            public void onError(Exception ex) {
                // Network exceptions get type-specific messages and fall back to the HTTP error
                // dialog when handleNetworkError returns true; all other failures show the task
                // error dialog.
                if ("NetworkException".equals(TroikaSDKHelper.getExceptionType(ex))) {
                    if (handleNetworkError((NetworkException) ex)) {
                        view.showErrorDialog(sdk.getLocalizedString("payment_app_error_http"));
                    }
                } else {
                    view.showErrorDialog(sdk.getLocalizedString("task_error"));
                }
            }
        };
        sdk.cancelRecurrent(orderId, callback);
    }
}
