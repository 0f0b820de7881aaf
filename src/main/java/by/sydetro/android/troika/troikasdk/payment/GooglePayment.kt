package by.sydetro.android.troika.troikasdk.payment

/**
 * An empty class with no members or behaviour.
 */
class GooglePayment
