/*
 * Presenter for the payment type screen. The constructor reads the amount and service id from the
 * launch Intent and writes them into the SDK's PaymentDetails. It also classifies the payment as
 * free, deepLink or usual. start() shows the amount, and getTicketService() resolves a service for
 * the SDK's selected ticket. attachView must run after construction so that the view holds this
 * presenter.
 */
package by.sydetro.android.troika.app.paymenttype;

import android.content.Intent;

import androidx.annotation.NonNull;

import by.sydetro.android.troika.app.data.TicketAvailableService;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data.PaymentDetails;
import by.sydetro.android.troika.troikasdk.data.Tickets;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class PaymentTypePresenter implements PaymentTypeContract.Presenter{
    static final String EXTRA_PAYMENT_AMOUNT = "EXTRA_PAYMENT_AMOUNT";
    static final String EXTRA_PAYMENT_SERVICEID = "EXTRA_PAYMENT_SERVICEID";

    public enum PaymentType {
        free,deepLink,usual;
        /**
         * Builds a new array on every call, listing all three constants.
         */
        public static PaymentType[] allTypes(){return new PaymentType[]{free, deepLink, usual }; }
    }
    @NonNull
    public final TroikaSDK sdk;
    public final @NonNull PaymentTypeContract.View view;
    public final double paymentAmount;
    public final @NonNull PaymentType paymentType;

    public PaymentTypePresenter(@NonNull PaymentTypeContract.View view, Intent intent, TroikaSDK sdk) {
        Timber.tag(getClass().getSimpleName());
        this.view = Preconditions.checkNotNull(view, "view cannot be null");
        this.sdk = sdk;
        // The amount and service id below are written into the object the SDK returns here.
        PaymentDetails paymentDetails = sdk.getPaymentDetails();
        // A missing extra yields 0, which classifies the payment as free.
        paymentAmount = Preconditions.checkNotNull(intent.getDoubleExtra(EXTRA_PAYMENT_AMOUNT, 0), "paymentAmount cannot be null");
        // Example: 0.0 gives free and leaves PaymentDetails untouched, while 150.0 is stored as
        // "150.0" and becomes deepLink or usual depending on the SDK's deep link type.
        if (paymentAmount == 0.0d)
            paymentType=PaymentType.free;
        else {
            paymentDetails.setPaymentAmount(String.valueOf(paymentAmount));
            if (sdk.getAppDeepLinkType()== TroikaSDKHelper.AppDeepLinkType.payment) {
                paymentType = PaymentType.deepLink;
            } else {
                paymentType = PaymentType.usual;
            }
        }
        // A missing service id throws NullPointerException here; an empty one is accepted but not
        // written to PaymentDetails.
        String serviceiD = Preconditions.checkNotNull(intent.getStringExtra(EXTRA_PAYMENT_SERVICEID),"service id cannot be null");
        if (!serviceiD.isEmpty())
            paymentDetails.setServiceId(serviceiD);
    }

    @Override
    public TicketAvailableService getTicketService() {
        List<Tickets> tickets = sdk.getAvailableTickets();
        // With no tickets, a placeholder service built from two localized strings is returned
        // instead.
        if (tickets.isEmpty()){
            return new TicketAvailableService(sdk.getLocalizedString("service_id_unavailable"),sdk.getLocalizedString("service_unavailable_error"));
        }
        List<Tickets> avail =new ArrayList<Tickets>();
        // Only the single ticket the SDK selects is used, and element 0 of the result is returned,
        // so an empty result list throws IndexOutOfBoundsException.
        avail.add(sdk.selectAvailableTicket());
        List<TicketAvailableService> ticketForAvail = Utility.getTicketAvailableServices(sdk, avail, Tickets.TicketCode.standard.getCode());
        return ticketForAvail.get(0);
    }

    @Override
    public PaymentType getPaymentType() {
        return paymentType;
    }

    /**
     * Shows the amount as a whole number, so 150.75 is displayed as "150", because intValue drops
     * the fraction instead of rounding.
     */
    @Override
    public void start() {
        // set amount
        view.showAmount(String.valueOf(Double.valueOf(paymentAmount).intValue()), false);
    }

    /**
     * The Dagger injector calls this right after construction, which gives the view its presenter.
     */
    public void attachView() {
        view.attachPresenter(this);
    }
}
