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
    public CardDeleteClickListener(PaymentCardFragment paymentCardFragment, String str, int i) {
        this.fragment = paymentCardFragment;
        this.cardId = str;
        this.cardIndex = i;
    }

    @Override
    public final void onClick(View view) {
        // Touches CardArrayAdapter's static state; the value is unused.
        int stableFlag = PaymentCardFragment.CardArrayAdapter.stableFlag;
        PaymentCardFragment paymentCardFragment = this.fragment;
        // Deletion waits for confirmation: the confirm button hands cardIndex to
        // CardDeleteConfirmListener, and the "no" button only dismisses the dialog.
        paymentCardFragment.showDeleteDialog(this.cardId, this.cardIndex);
    }
}
