/*
 * Lists four transaction kinds as a plain enum, including Empty.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

enum class TransactionType {
    Replenishment,
    ReRecord,
    Recovery,
    Empty
}
