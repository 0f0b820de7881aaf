/*
 * Decides what the troika purse view shows, based on the SDK's ticket state, and turns SDK
 * failures into view actions. updateState shows tickets that are already available; otherwise it
 * requests them, unless the card number is the ten-zero string. loadTickets and loadOffer both
 * route failures to handleError, and a loaded offer version triggers updateState again.
 * handleError picks its reaction by the exception's name. The view gets this presenter through
 * attachView, which the injection code calls after construction.
 */
package by.sydetro.android.troika.app.troikapurse;

import android.content.Context;
import android.content.Intent;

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

import javax.inject.Inject;

import timber.log.Timber;

public class TroikaPursePresenter implements TroikaPurseContract.Presenter {
    private final TroikaPurseContract.View view;
    private final TroikaSDK troikaSDK;
    private final Context context;
    /**
     * Records that an update-required exception was already reported, so only the first one
     * prompts. It is never reset during this presenter's lifetime.
     */
    private Boolean updateShown = false;

    @Inject
    public TroikaPursePresenter(TroikaPurseContract.View view, Context context, TroikaSDK troikaSDK) {
        Timber.k(getClass().getSimpleName());
        this.view = view;
        this.context = context;
        this.troikaSDK = troikaSDK;
    }

    @Override
    public void updateState() {
        if (troikaSDK.getAvailableTickets().size() == 0 ){
            // A card number of ten zeros skips the ticket request entirely and goes straight to
            // the empty view.
            if ("0000000000".equals(troikaSDK.getCardNumber())){
                Timber.k("topup").k("%s getInfo %s", getClass().getSimpleName(), troikaSDK.getCardNumber());
                view.showEmpty();
            } else {
                loadTickets();
            }
        } else {
            view.showTickets();
        }
    }

    private void handleError(Exception e) {
        Timber.k("topup").m(e, "%s checkError", getClass().getSimpleName());
        int i;
        // Cases match the string from TroikaSDKHelper.getExceptionName, not the Java type. The
        // casts below depend on that name matching the exception's class.
        switch (TroikaSDKHelper.getExceptionName(e)) {
            case "ReadCardException":
                // A card-read failure is only logged; the view is not told anything.
                Timber.k("topup_not_finished").f(e, "why topup didn't finished");
                break;
            case "RestoreTicketExistsException":
                view.showRestoreTicketExists();
                break;
            case "MustUpdateException":
            case "CheckUpdateException":
                // Example: the first MustUpdateException passes false to setUpdateRequired and
                // sets updateShown. A second one, or a later CheckUpdateException, shows the empty
                // view instead.
                if (updateShown) {
                    view.showEmpty();
                } else {
                    updateShown = true;
                    view.setUpdateRequired(false);
                }
                break;
            case "CheckOfferException":
                // The offer screen is started through the view, using the context injected into
                // this presenter.
                Intent offerIntent = new Intent(context, OfferActivity.class);
                view.startActivity(offerIntent);
                break;
            case "CheckUnconfirmedException":
                view.showEmpty();
                break;
            case "NoMFCException":
                view.showMessage(troikaSDK.getLocalizedString("troika_app_mfc_not_supported_message"), true);
                break;
            case "ProblematicDeviceException":
                view.showMessage(troikaSDK.formatLocalizedString("problematic_devices_message", troikaSDK.getDeviceInfo().getModel()), true);
                break;
            case "TimeOutException":
                // Uses the exception's own message and falls back to the localized not-responding
                // text only when that message is null.
                String msg = e.getMessage() == null ? troikaSDK.getLocalizedString("history_item_top_up_server_not_responding") : e.getMessage();
                view.showMessage(msg, false);
                break;
            case "NetworkException":
                NetworkException ne = (NetworkException) e;
                // Each network failure type maps to its own localized text, and every case here is
                // shown with cancelable false.
                switch (ne.getTypeError()) {
                    case internet_unavailable:
                        view.showMessage(troikaSDK.getLocalizedString("online_check_internet_unavailable"), false);
                        break;
                    case top_up_server_temporary_unavailable:
                        view.showMessage(troikaSDK.formatLocalizedString("online_check_top_up_server_temporary_unavailable", Utility.getRetryTime()), false);
                        break;
                    case top_up_server_unavailable:
                    case top_up_server_not_responding:
                    case top_up_service_not_responding:
                        // These three types share the server-unavailable text with 1101 replaced
                        // by 1116. The response case below substitutes 1117, and the others case
                        // uses 11171 in its fallback.
                        view.showMessage(troikaSDK.getLocalizedString("online_check_top_up_server_unavailable").replace("1101", "1116"), false);
                        break;
                    case response:
                        Timber.k("TroikaPursePresenter").t(e);
                        view.showMessage(troikaSDK.getLocalizedString("online_check_top_up_server_unavailable").replace("1101", "1117"), false);
                        break;
                    case others:
                        Timber.k("TroikaPursePresenter").t(e);
                        // Unlike the other network types, a non-null exception message takes
                        // precedence over the localized fallback.
                        String please_try_later = e.getMessage() != null ? e.getMessage() : troikaSDK.getLocalizedString("online_check_top_up_server_unavailable").replace("1101", "11171");
                        view.showMessage(please_try_later, false);
                        break;
                    case adapters_turned_off:
                        view.showMessage(troikaSDK.getLocalizedString("online_check_adapters_turned_off"), false);
                        break;
                    // Any type not listed above gets the generic network error text.
                    default:
                        view.showMessage(troikaSDK.getLocalizedString("troika_app_error_network"), false);
                        break;
                }
                break;
            case "ServerErrorException":
                ServerErrorException serverException = (ServerErrorException)e;
                i = serverException.getCode();
                // Code 531 selects the mgthttp text; any other code gets the server-not-responding
                // text.
                String m = i == 531 ?
                        troikaSDK.getLocalizedString("troika_app_error_mgthttp") :
                        troikaSDK.getLocalizedString("online_check_top_up_server_not_responding");
                // The chosen message is shown only after closeSession reports back through onError
                // or onRecurrentOrder. A plain result or a redirect shows nothing.
                SDKService.CloseSessionCallback closeSessionCallback = new SDKService.CloseSessionCallback() {
                    @Override
                    public void onError(Exception e) {
                        view.showMessage(m, true);
                    }

                    @Override
                    public void onRecurrentOrder(RecurrentOrderData data) {
                        view.showMessage(m, true);
                    }

                    @Override
                    public void onResult(String message) {

                    }

                    @Override
                    public void onRedirect(String first, String second, String third) {

                    }

                };
                troikaSDK.closeSession(e, closeSessionCallback, TroikaSDKHelper.CloseUnpaidTransaction.cancel_transaction_true, "");
                break;
            case "NotValidException":
                view.showMessage(troikaSDK.getLocalizedString("troika_app_error_invalid"), true);
                break;
            case "TroikaErrorException":
                view.showError(e, true);
                break;
            default:
                Timber.e(e, TroikaSDKHelper.getExceptionName(e) + " - " + e.getMessage());
                e.printStackTrace();
                view.showMessage(troikaSDK.getLocalizedString("troika_app_unknown_error"), false);
                break;
        }
    }

    /**
     * Progress is shown before the request; both the success and the error path hide it again.
     */
    private void loadTickets() {
        view.showProgress(true);
        // Progress is cleared before handleError runs, so any message or screen it opens appears
        // without the spinner.
        SDKService.TicketsCallback callback = new SDKService.TicketsCallback() {
            @Override
            public void onError(Exception e) {
                view.showProgress(false);
                handleError(e);
            }

            @Override
            public void onTicketsLoaded(Tickets ticketListResponse) {
                view.showProgress(false);
                // The loaded Tickets object is not passed on; the view is only told to show
                // tickets.
                view.showTickets();
            }
        };
        troikaSDK.requestTickets(callback);
    }
   /**
    * Hands this presenter to its view. TroikaPursePresenter_MembersInjector calls it right after
    * construction.
    */
   public void attachView() {
       view.setPresenter(this);
   }

    @Override
    public void start() {
        // Starting the presenter only refreshes state: it shows tickets, requests them, or shows
        // the empty view.
        updateState();
    }

    @Override
    public void loadOffer(){
        SDKService.OfferCallback callback = new SDKService.OfferCallback() {
            @Override
            public void onError(Exception e) {
                handleError(e);
            }

            @Override
            public void onOfferLoaded(OfferResponse response) {
                // The newest offer version is saved to the SDK before updateState, so the refresh
                // runs with it already stored.
                int offer = response.getLastOfferVersion();
                troikaSDK.setLastOfferVersion(offer);
                updateState();
            }
        };
        troikaSDK.requestOffer(callback);

    }
}
