/*
 * Data binding BR class; this module declares no bindable property IDs in it.
 */
package by.sydetro.android.troika.app;

public class BR {
}
