/*
 * Receives the result of a feedback submission. On success it builds a FeedbackItem from the
 * returned string, the captured time and the phone number, then saves it through the fragment's
 * SDK. On error it only logs, using the captured name, email, time and contact. The constructor
 * captures all of these values up front so that both callbacks can use them later.
 */
package by.sydetro.android.troika.app.paymentstatus;

import by.sydetro.android.troika.troikasdk.SDKService;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper;
import by.sydetro.android.troika.troikasdk.data_db.FeedbackItem;

import java.util.Date;

import timber.log.Timber;

class PaymentStatusFeedbackCallback implements SDKService.FeedbackCallback<String> {

    public final Date date ;
    public final String contact ;
    public final String email ;
    public final String name ;
    public final PaymentStatusFragment fragment;

    public PaymentStatusFeedbackCallback(PaymentStatusFragment fragment, Date dateTime, String mobile_phone_number, String name, String email) {
        this.fragment = fragment;
        this.date = dateTime;
        this.contact = mobile_phone_number;
        this.name = name;
        this.email = email;
    }

    @Override
    public void onSuccess(String result) {
        // The returned string fills two of the item's fields, and the time is read from the
        // captured Date, so a null date makes this throw NullPointerException.
        FeedbackItem item = new FeedbackItem(0L, date.getTime(), 1
                    , "_3f", result, result, TroikaSDKHelper.FeedbackStatus.opened.toString()
                    , contact, "", "Y");
        // Relies on the fragment's injected sdk field, so the fragment must have been injected
        // before this callback fires; null is passed as the save callback.
        fragment.sdk.saveFeedbackItem(item, null);
    }

    @Override
    public void onError(Exception e) {
        Timber.e(e, "can't create feedback for %s email: %s, %s: %s", name, email, date, contact);
    }
}
