package by.sydetro.android.troika.app.fragments;

public final class RecurrentOrdersRunnable implements Runnable {
    public final PaymentCardFragment fragment;
    public final int position;

    /**
     * position is captured when the runnable is built, not when it runs.
     */
    public RecurrentOrdersRunnable(PaymentCardFragment paymentCardFragment, int i) {
        this.fragment = paymentCardFragment;
        this.position = i;
    }

    @Override
    public final void run() {
        // Touches CardArrayAdapter's static state; the value is unused.
        int stableFlag = PaymentCardFragment.CardArrayAdapter.stableFlag;
        PaymentCardFragment paymentCardFragment = this.fragment;
        int position = this.position;
        // The callback receives the captured position so the result is applied to that same entry.
        paymentCardFragment.loadRecurrentOrders(true, paymentCardFragment.createRecurrentCallback(position));
    }
}
