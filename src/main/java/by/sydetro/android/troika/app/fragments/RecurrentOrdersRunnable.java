/*
 * Deferred task that, when run, makes the card fragment reload recurrent orders with true, using a
 * callback built for the stored position.
 */
package by.sydetro.android.troika.app.fragments;

public final class RecurrentOrdersRunnable implements Runnable {
    public final PaymentCardFragment fragment;
    public final int position;

    public RecurrentOrdersRunnable(PaymentCardFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void run() {
        fragment.loadRecurrentOrders(true, fragment.createRecurrentCallback(position));
    }
}
