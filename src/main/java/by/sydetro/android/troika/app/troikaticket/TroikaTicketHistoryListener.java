package by.sydetro.android.troika.app.troikaticket;

import android.view.View;

/**
 * Click listener for ticket operation history button
 */
public final class TroikaTicketHistoryListener implements View.OnClickListener {
    public final TroikaTicketFragment fragment;
    public final String ticketId;

    /**
     * The ticket id is fixed at construction, and every click navigates with this same value.
     */
    public TroikaTicketHistoryListener(TroikaTicketFragment fragment, String ticketId) {
        this.fragment = fragment;
        this.ticketId = ticketId;
    }

    /**
     * Navigate to ticket operation history screen
     *
     * @param view unused view
     */
    @Override
    public final void onClick(View view) {
        final var action = new TroikaTicketFragmentDirections.ActionTicketToHistory(ticketId);
        fragment.navigateTo(action);
    }
}
