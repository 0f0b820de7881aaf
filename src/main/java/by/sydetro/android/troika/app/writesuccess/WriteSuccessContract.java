/*
 * Pairs the write-success view, which can be told to show its content, with a presenter that
 * exposes a TicketAvailableService; both extend the app's base interfaces.
 */
package by.sydetro.android.troika.app.writesuccess;

import by.sydetro.android.troika.app.BasePresenter;
import by.sydetro.android.troika.app.BaseView;
import by.sydetro.android.troika.app.data.TicketAvailableService;

public interface WriteSuccessContract {
    interface View extends BaseView<Presenter> {

        void showContent();
    }

    interface Presenter extends BasePresenter {
        TicketAvailableService getTicketAvailableService();
    }
}
