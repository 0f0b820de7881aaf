/*
 * Fetches the tickets a card can be topped up with and turns SDK failures into messages or actions
 * on the payment view. start leads to loadTickets, which uses tickets cached in the SDK or
 * requests them. It then maps them with Utility.getTicketServices and the view's ticket code and
 * hands the list to the view. loadOffers saves the newest offer version and reloads tickets. SDK
 * error callbacks end in handleError, which picks a reaction by the exception's name;
 * updateRequested is the state it keeps between calls.
 */
package by.sydetro.android.troika.app.payment;

import android.content.Context;
import android.content.Intent;

import by.sydetro.android.troika.app.data.TicketAvailableService;
import by.sydetro.android.troika.app.offer.OfferActivity;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData;
import by.sydetro.android.troika.troikasdk.data.Tickets;
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException;
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException;
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Inject;

import timber.log.Timber;

class PaymentPresenter implements PaymentContract.Presenter {

    // Список доступных билетов
    public ArrayList tickets;

    // Ссылка на вью
    public final PaymentContract.View view;

    // Был ли запрошен апдейт на новую версию приложения
    public Boolean updateRequested;

    // Контекст
    public final Context context;

    // Ссылка на SDK
    public final TroikaSDK sdk;

    @Inject
    public PaymentPresenter(PaymentContract.View view, Context context, TroikaSDK sdk) {
        // Starts false, so the first update-type error in handleError asks for an update and only
        // a repeat shows the retry prompt.
        this.updateRequested = false;
        // A null view throws NullPointerException with this message, so a presenter never exists
        // without a view.
        this.view = Preconditions.checkNotNull(view, "view cannot be null");
        Timber.k(getClass().getSimpleName());
        this.context = context;
        this.sdk = sdk;
    }

    // Передаёт презентер во вью
    @Inject
    public void attachView() {
        // Called after construction by the members injector, not from the constructor, so the view
        // receives a fully built presenter.
        view.attachPresenter(this);
    }

    // Стартует обмен данными
    @Override
    public void start() {
        loadTickets();
    }

    /**
     * загружает доступные билеты
     */
    @Override
    public void loadTickets() {
        if (sdk.getAvailableTickets().size() == 0) {
            // With this card number no request is sent and the view offers a retry instead.
            if ("0000000000".equals(sdk.getCardNumber())) {
                Timber.k("topup").k("%s getInfo %s", getClass().getSimpleName(), sdk.getCardNumber());
                view.showRetry();
            } else {
                loadTicketsFromSdk();
            }
        } else {
            // Cached tickets skip the request and are mapped at once; the result also becomes the
            // list that getTicketService indexes.
            this.tickets = Utility.getTicketServices(sdk, sdk.getAvailableTickets(), view.getTicketCode());
            view.showTickets(tickets);
        }
    }

    /**
     * запрашивает билеты у SDK
     */
    public final void loadTicketsFromSdk() {
        // Loading is switched off on both callbacks, before the error is handled or the tickets
        // are shown.
        view.setLoading(true);
        sdk.requestTickets(new SDKService.TicketsCallback() {
            @Override
            public void onError(Exception e){
                view.setLoading(false);
                PaymentPresenter.this.handleError(e);
            }

            @Override
            public void onTicketsReceived(Tickets results) {
                view.setLoading(false);
                tickets = Utility.getTicketServices(sdk, results.getTickets(), view.getTicketCode());
                view.showTickets(tickets);
            }
        });
    }

    /**
     * получение информации об услуге
     * @param position - позиция в списке
     * @return - тип билета
     */
    @Override
    public TicketAvailableService getTicketService(int position) {
        // With no tickets, a placeholder service built from the SDK's unavailable strings is
        // returned instead of indexing an empty list.
        if (tickets.size() == 0) {
            return new TicketAvailableService(
                    sdk.getString("service_id_unavailable"),
                    sdk.getString("service_unavailable_error"));
        }
        // Positions past the end are clamped to the last item: with three tickets, position 7
        // reads index 2.
        return (TicketAvailableService) tickets.get(Math.min(position, tickets.size() - 1));
    }

    @Override
    public void loadOffers() {
        sdk.requestOffer(new SDKService.OfferCallback() {
            @Override
            public void onError(Exception e)  {
                PaymentPresenter.this.handleError(e);
            }

            @Override
            public void onOfferReceived(OfferResponse offerData) {
                // The newest offer version is saved first, then tickets are loaded again through
                // the same path as start.
                int newOffer = offerData.getLastOfferVersion();
                sdk.saveOfferVersion(newOffer);
                loadTickets();
            }
        });
    }

    /**
     * обрабатывает ошибку и показывает пользователю соответствующее сообщение
     *
     * @param error - исключение
     */
    public final void handleError(Exception error) {
        Timber.k("topup").m(error, "%s checkError", getClass().getSimpleName());

        // Dispatches on the exception name given by TroikaSDKHelper rather than on its type, so
        // each case label must match that name exactly.
        switch (TroikaSDKHelper.getExceptionName(error)) {
            case "CheckOfferException":

                Intent intent = new Intent(context, OfferActivity.class);
                view.startActivityFromIntent(intent);
                break;
            case "ProblematicDeviceException":
                view.showMessage(sdk
                        .getFormattedString("problematic_devices_message", sdk.getDeviceInfo().getDeviceName()), true);
                break;
            case "MustUpdateException":
            case "CheckUpdateException":
                // The first update-type error sets the flag and calls the view with false. Any
                // later one shows retry, because nothing here resets the flag.
                if (updateRequested)
                    view.showRetry();
                else {
                    updateRequested = true;
                    view.setUpdateRequired(false);
                }
                break;
            case "NoMFCException":
                view.showMessage(sdk.getString("troika_app_mfc_not_supported_message"), true);
                break;
            case "NetworkException":
                // Network errors are split further by their error type; types not listed fall
                // through to the generic network message.
                switch (((NetworkException) error).getTypeError()) {
                    case top_up_server_temporary_unavailable:
                        view.showMessage(sdk
                                .getFormattedString("online_check_top_up_server_temporary_unavailable", Utility.getServiceUnavailableInfo()), false);
                        break;
                    case adapters_turned_off:
                        view.showMessage(sdk.getString("online_check_adapters_turned_off"), false);
                        break;
                    case top_up_service_not_responding:
                    case top_up_server_unavailable:
                    case top_up_server_not_responding:
                        // These three types share the server-unavailable text with "1101" replaced
                        // by "1114"; the response and others cases below replace it with other
                        // values.
                        view.showMessage(sdk
                                .getString("online_check_top_up_server_unavailable").replace("1101", "1114"), false);
                        break;
                    case response:
                        Timber.k("PaymentPresenter").t(error);
                        view.showMessage(sdk
                                .getString("online_check_top_up_server_unavailable").replace("1101", "1115"), false);
                        break;
                    case others:
                        Timber.k("PaymentPresenter").t(error);
                        // For others, the exception's own message is preferred, and the adjusted
                        // text is used only when that message is null.
                        view.showMessage(
                                error.getMessage() != null ? error.getMessage() :
                                        sdk.getString("online_check_top_up_server_unavailable").replace("1101", "11151"), false);
                        break;
                    case internet_unavailable:
                        view.showMessage(sdk.getString("online_check_internet_unavailable"), false);
                        break;
                    default:
                        view.showMessage(sdk.getString("troika_app_error_network"), false);
                }
                break;
            case "TimeOutException":
                // A timeout shows its own message when present, otherwise the not-responding
                // history string.
                view.showMessage(
                        error.getMessage() == null ? sdk.getString("history_item_top_up_server_not_responding")
                                : error.getMessage(), false);
                break;
            case "CheckUnconfirmedException":
                view.showRetry();
                break;
            case "RestoreTicketExistsException":
                view.showTicketExists();
                break;
            case "ReadCardException":
                // Read failures are only logged; the view gets no message.
                Timber.k("topup_not_finished").f(error, "why topup didn't finished");
                break;
            case "ServerErrorException":
                int code = ((ServerErrorException) error).getCode();
                // Error code 531 selects the mgthttp message and any other code the not-responding
                // one. The text is fixed before the session closes, so both callbacks show the
                // same message.
                final String message = sdk
                        .getString(code == 531 ? "troika_app_error_mgthttp"
                                : "online_check_top_up_server_not_responding");
                // Closes the session with the unpaid transaction cancelled and an empty string
                // argument. The message appears only on onError or onRecurrentOrder; the card-read
                // and history callbacks show nothing.
                sdk.closeSession(error, new SDKService.CloseSessionCallback() {

                    @Override
                    public void onError(Exception e) {
                        view.showMessage(message, true);

                    }

                    @Override
                    public void onCardRead(final String cardSN, final String cardEP, final String cardLeft) {

                    }

                    @Override
                    public void onHistoryReceived(String history) {

                    }

                    @Override
                    public void onRecurrentOrder(RecurrentOrderData data) {
                        PaymentPresenter.this.view.showMessage(message, true);
                    }
                }, TroikaSDKHelper.CloseUnpaidTransaction.cancel_transaction_true, "");

                break;
            case "TroikaErrorException":
                view.showError(error, true);
                break;
            case "NotValidException":
                view.showMessage(sdk.getString("troika_app_error_invalid"), true);
                break;
            default:
                // Unknown exception names are logged with their message and stack trace, and the
                // user sees a generic error.
                Timber.e(error, "%s - %s", TroikaSDKHelper.getExceptionName(error), error.getMessage());
                error.printStackTrace();
                view.showMessage(sdk.getString("troika_app_unknown_error"), false);
                break;
        }
    }

}
