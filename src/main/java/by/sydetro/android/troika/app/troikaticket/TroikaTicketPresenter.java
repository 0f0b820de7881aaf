/*
 * Decides what happens when a ticket offer is chosen. requestTickets first tries
 * tryShowProblematicOffers, which builds per-device warning settings from localized JSON and hands
 * them to the view; only when nothing is shown does it call loadTickets. loadTickets asks the SDK
 * for tickets and, through its callback, opens the purse or payment screen or reports a restore or
 * problematic-device error. The view, context and SDK are fixed at construction, and attachToView
 * must run once so the view holds this presenter.
 */
package by.sydetro.android.troika.app.troikaticket;

import android.content.Context;

import by.sydetro.android.troika.app.payment.PaymentActivity;
import by.sydetro.android.troika.app.troikapurse.TroikaPurseActivity;
import by.sydetro.android.troika.troikasdk.DBHelper;
import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.Tickets;
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo;
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class TroikaTicketPresenter implements  TroikaTicketContract.Presenter {

    public final TroikaTicketContract.View view;
    public final Context context;
    public final TroikaSDK sdk;

    public TroikaTicketPresenter(final TroikaTicketContract.View ticketView, final Context context, final TroikaSDK sdk) {
        super();
        this.view=ticketView;
        this.context = context;
        this.sdk = sdk;
    }

    @Override
    public void start() {

    }

    public void attachToView() {
        // Called by TroikaTicketPresenter_MembersInjector right after construction; without this
        // call the view has no presenter.
        view.setPresenter(this);
    }

    @Override
    public void showTitle(String title) {
        // A null title leaves the current title in place.
        if (title == null) return;
        view.setTitle(title);
    }

    @Override
    public void showMessage(String message) {
        view.showError(message);
    }

    @Override
    public void requestTickets (final int offerID) {
        // A true result means the settings list is on screen, so tickets are not loaded this time.
        if (!tryShowProblematicOffers()) {
            loadTickets(offerID);
        }
    }

    @Override
    public void loadTickets(final int offerID) {
        SDKService.TicketsCallback callback = new SDKService.TicketsCallback() {
            @Override
            public void onSuccess(Tickets tickets) {
                // Offer 8 opens the purse screen. Any other offer opens payment with the code for
                // offer 7, the code for offer 1, or the default code for the rest; offer 3, for
                // example, gets the default.
                if (offerID == 8) {
                    TroikaPurseActivity.start(context);
                } else {
                    PaymentActivity.start(context,
                        offerID == 7 ? Tickets.TicketCode.Companion.getOfferSevenCode() :
                        offerID == 1 ? Tickets.TicketCode.Companion.getOfferOneCode() :
                        Tickets.TicketCode.Companion.getDefaultCode());
                }
            }

            @Override
            public void onError(Exception ticketsError) {
                String exceptionName = TroikaSDKHelper.getExceptionName(ticketsError);
                // Only these two exception names get a reaction; any other error leaves the view
                // unchanged.
                switch (exceptionName) {
                    case "RestoreTicketExistsException":
                        view.showRestoreRequired();
                        break;
                    case "ProblematicDeviceException":
                        view.showProblematicDevices(sdk.formatLocalizedText("problematic_devices_message", sdk.getDeviceInfo().getDisplayName()), true);
                        break;
                }
            }
        };
        sdk.loadTickets(callback);
    }

    public final boolean tryShowProblematicOffers() {
        final String disable = "disable";
        boolean readWriteFeature = TroikaSDKHelper.haveReadWriteFeature;
        // Nothing is shown without the read-write feature, or once the stored disable setting is
        // true (a missing setting counts as false).
        if (!readWriteFeature || (boolean) DBHelper.settings.getValue(disable, false)) return false;

        JSONArray offers;
        try {
            // Unparseable localized text also means nothing is shown, so tickets load normally.
            offers = new JSONArray(sdk.getLocalizedText("problematic_offer_settings"));
        } catch (JSONException ignored) {
            return false;
        }
        JSONArray settingsArray = new JSONArray();

        DeviceInfo deviceInfo = sdk.getDeviceInfo();

        // For sc cards one extra entry comes from its own localized object, and a parse error
        // becomes an empty object. This entry skips the name and value check used below, so even
        // an empty result makes settingsArray non-empty.
        if (sdk.getCardType() == MfcReadWriterImpl.CardType.sc) {

            JSONObject scWidget;
            try {
                scWidget = new JSONObject(sdk.getLocalizedText("problematic_offer_settings_sc"));
            } catch (JSONException ignored) {
                scWidget = new JSONObject();
            }
            settingsArray.put(pickSettingForDevice(scWidget, deviceInfo));
        }

        for (int i = 0; i < offers.length(); i++) {
            JSONObject tmp = offers.optJSONObject(i);

            JSONObject curItem = pickSettingForDevice(tmp, deviceInfo);

            // Offers with no matching text and no default text come back as empty objects and are
            // skipped.
            if (curItem.optString("setting_name").isEmpty() || curItem.optString("setting_value").isEmpty()) continue;
            settingsArray.put(curItem);
        }

        // A final disable entry is appended after the real settings. Its name is the same key read
        // from DBHelper.settings at the top.
        if (settingsArray.length() > 0) {
            JSONObject tmp = new JSONObject();
            try {
                tmp.put("setting_name", disable);
                tmp.put("setting_value", sdk.getLocalizedText("problematic_offer_disable"));
            } catch (JSONException e) {
                Timber.g(e);
            }
            settingsArray.put(tmp);
            view.showSettings(settingsArray);
            return true;
        }
        return false;
    }


    /**
     * Returns setting_name and setting_value for the current device, or an empty object when the
     * name or the chosen text is empty. Matching lowercases both sides and checks substrings:
     * model "SM-A515F" with code "a51" matches an entry with device_model "sm-a515f, sm-a715f" and
     * device_code "a51", and model "A5" would match it too.
     */
    public final JSONObject pickSettingForDevice(final JSONObject item, final DeviceInfo deviceInfo) {
        JSONObject ret = new JSONObject();
        String defaultValue = "";
        String name = item.optString("setting_name", "").toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale()));
        String value = "";

        JSONArray values = item.optJSONArray("setting_text");
        if (values != null) {
            for (int j = 0; j < values.length(); j++) {
                JSONObject curSetting = values.optJSONObject(j);

                String device_model = curSetting.optString("device_model", "unknown").toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale()));
                String device_code = curSetting.optString("device_code", "unknown").toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale()));

                // A later default entry overrides an earlier one.
                if ("default".equals(device_model)) {
                    defaultValue = curSetting.optString("value", "");
                }

                // A null deviceInfo or an empty model skips matching, so only the default can
                // apply. When several entries match, the last one wins.
                if (deviceInfo != null && !deviceInfo.getModel().isEmpty()) {
                    if (device_model.contains(deviceInfo.getModel().toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale()))) && device_code.contains(deviceInfo.getCode().toLowerCase(new Locale(TroikaSDKHelper.getCurrentLocale())))) {
                        value = curSetting.optString("value", "");
                    }
                }
            }
        }

        if (value.isEmpty()) value = defaultValue;

        if (!name.isEmpty() && !value.isEmpty()) {
            try {
                ret.put("setting_name", name);
                ret.put("setting_value", value);
            } catch (JSONException e) {
                Timber.g(e);
            }
        }
        return ret;
    }
}
