/*
 * Declares an empty marker interface with no methods for implementers.
 */
package by.sydetro.android.troika.app.paymentcard;

public interface RecyclerItemClickListener {
}
