/*
 * On click, requests focus for the relative layout in the ticket binding held at construction. The
 * clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.databinding.TicketRepresentationBinding;

public final class TicketFocusClickListener implements View.OnClickListener {
    public final int kind;
    public final TicketRepresentationBinding binding;

    public TicketFocusClickListener(TicketRepresentationBinding ticketRepresentationBinding, int kind) {
        this.kind = kind;
        this.binding = ticketRepresentationBinding;
    }

    @Override // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Both kinds make the same call, and the boolean result of requestFocus is dropped, so a
        // layout that cannot take focus leaves focus where it was.
        switch (this.kind) {
            case 0: {
                this.binding.relativeLayout.requestFocus();
                return;
            }
            default: {
                this.binding.relativeLayout.requestFocus();
                return;
            }
        }
    }
}
