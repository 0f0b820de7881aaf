/*
 * One click handler serves two screens, chosen by actionId: 0 takes the settings fragment to admin
 * settings, and any other value sends the purse fragment to payment. The stored fragment must
 * match that choice, since each branch casts it to its own type.
 */
package by.sydetro.android.troika.app.fragments;

import android.view.View;

import androidx.navigation.fragment.FragmentKt;

import by.sydetro.android.troika.app.logger.LoggerFragment;
import by.sydetro.android.troika.troikasdk.data.Tickets;

public final class NavigationClickListener implements View.OnClickListener {
    public final int actionId;
    public final LoggerFragment fragment;

    public NavigationClickListener(LoggerFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                FragmentKt.findNavController((SettingsFragment) fragment).navigate(new SettingsFragmentDirections.ActionToAdminSettings());
                return;
            default:
                // Throws ClassCastException if the fragment is not a TroikaPurseFragment, for
                // example a SettingsFragment paired with actionId 1.
                TroikaPurseFragment troikaPurseFragment = (TroikaPurseFragment) fragment;
                // The purse code comes from the ticket code companion, not from the clicked view,
                // and becomes the direction's argument.
                int purse = Tickets.TicketCode.Companion.getPurse();
                TroikaPurseFragmentDirections.ActionPurseToPayment actionPurseToPayment = new TroikaPurseFragmentDirections.ActionPurseToPayment(purse);
                troikaPurseFragment.navigateTo(actionPurseToPayment);
                return;
        }
    }
}
