package by.sydetro.android.troika.app.troika;

import android.content.Intent;
import android.nfc.Tag;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;
import by.sydetro.android.troika.troikasdk.SDKService;

/**
 * Pairs the screen's view and presenter; the presenter reports loading, read and error states
 * through View.
 */
public interface TroikaContract {

    interface View extends BaseView<Presenter> {
        void setLoading(boolean active);

        void hideError();
        void showGenericReadError();

        void showTicketList();

        void showDialogWithCallback(String message, String title, SDKService.DialogCallback callback);

        void showErrorDialog(String message, String title, int errorCodeIn);
        void showErrorMessage(String message);

        void showPartialReadError(String message, int errorCodeIn);
        void showMessage(String message);
        void startActivityForIntent(Intent intent);

        void attachPresenter(Presenter presenter);

        /**
         * Passing false disables reading while a read is under way. When isReadingBlocked is true,
         * the presenter hands the SDK a null tag.
         */
        void setReadingEnabled(boolean isEnabled);
        boolean isReadingBlocked();

        void showPreflightFailure();

        void showPreflightOk();

        void showPreflightWarning();

        void showPreflightInvalid();

        void showPreflightDenied();

        void showPaymentRecurrentError();

        void showUnsupportedFormatError(Throwable throwable);
    }

    interface Presenter extends BasePresenter {

        void loadOffer();

        /**
         * TroikaPresenter forwards the last flag to the SDK's readTroikaCard unchanged.
         */
        void readTroikaCard(Tag tag, boolean writeTag, boolean isPartiallyRead, boolean raise);

    }

}
