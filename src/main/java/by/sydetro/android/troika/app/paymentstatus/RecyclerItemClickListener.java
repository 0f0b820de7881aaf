/*
 * Declares an empty interface that gives implementers no methods to supply.
 */
package by.sydetro.android.troika.app.paymentstatus;

public interface RecyclerItemClickListener {
}
