/*
 * Pairs the view and presenter interfaces of the ticket screen. TroikaTicketPresenter implements
 * Presenter, and the fragment given to TroikaTicketPresenterModule serves as the View.
 */
package by.sydetro.android.troika.app.troikaticket;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;

import org.json.JSONArray;

public interface TroikaTicketContract {

    interface View extends BaseView<Presenter> {

        void setTitle(final String title);

        void setPresenter(final Presenter presenter);

        void showError(final String message);

        void showSettings(final JSONArray data);

        void showRestoreRequired();

        void showProblematicDevices(final String text, final boolean showProblematicTransport);
    }

    interface Presenter extends BasePresenter {

        void showTitle(final String title);

        void showMessage(final String message);

        /**
         * In the presenter, requestTickets may show problematic-offer settings instead of loading,
         * while loadTickets always goes straight to the SDK.
         */
        void requestTickets(final int offerID);

        void loadTickets(final int offerID);
    }
}
