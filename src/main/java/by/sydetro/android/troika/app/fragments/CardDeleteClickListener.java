package by.sydetro.android.troika.app.fragments;

import android.view.View;

import by.sydetro.android.troika.app.logger.LoggerCommonActivity;

public final class CardDeleteClickListener implements View.OnClickListener {
    public final String cardId;
    public final int cardIndex;
    public final PaymentCardFragment fragment;

    /**
     * cardId only fills the confirmation text; cardIndex selects the card to delete.
     */
    public CardDeleteClickListener(PaymentCardFragment fragment, String cardId, int cardIndex) {
        this.fragment = fragment;
        this.cardId = cardId;
        this.cardIndex = cardIndex;
    }

    @Override
    public final void onClick(View view) {
        // Deletion waits for confirmation: the confirm button hands cardIndex to
        // CancelRecurrentClickListener, and the "no" button only dismisses the dialog.
        this.fragment.showDeleteDialog(this.cardId, this.cardIndex);
    }
}
