/*
 * Supplies the success view with the service to show and starts it. The view is checked for null
 * at construction, and attachView hands this presenter back to it, so each refers to the other.
 * start only asks the view to draw the success state.
 */
package by.sydetro.android.troika.app.writesuccess;

import by.sydetro.android.troika.app.data.TicketAvailableService;
import by.sydetro.android.troika.app.utils.Utility;
import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.data.Tickets;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

class WriteSuccessPresenter implements WriteSuccessContract.Presenter {

    public final WriteSuccessContract.View view;
    public final TroikaSDK sdk;

    public WriteSuccessPresenter(
            WriteSuccessContract.View writeSuccessView, TroikaSDK sdk) {
        Timber.tag(this.getClass().getSimpleName());
        view = Preconditions.checkNotNull(writeSuccessView, "view cannot be null");

        this.sdk = sdk;
    }

    @Override
    public TicketAvailableService getTicketAvailableService() {
        // With no available tickets, or with a selected ticket whose service id is 0, a
        // placeholder service built from the unavailable id and error strings is returned.
        if (sdk.getAvailableTickets().isEmpty()) {
            return new TicketAvailableService(sdk.getString("service_id_unavailable"), sdk.getString("service_unavailable_error"));
        }

        List<Tickets.AvailableTicket> expandList = new ArrayList<>();
        Tickets.AvailableTicket ticket = sdk.selectAvailableTicket();
        if (ticket.getServiceId() == 0) {
            return new TicketAvailableService(sdk.getString("service_id_unavailable"), sdk.getString("service_unavailable_error"));
        }

        expandList.add(ticket);

        // The selected ticket is wrapped in a one-element list for conversion with the default
        // code, and the first result is taken.
        return Utility.toTicketAvailableServices(sdk, expandList, Tickets.TicketCode.Companion.getDefaultCode()).get(0);
    }

    @Override
    public void start() {
        view.showWriteSuccess();
    }

    /**
     * Called right after construction by WriteSuccessPresenter_Factory.
     */
    public void attachView() {
        view.setPresenter(this);
    }
}
