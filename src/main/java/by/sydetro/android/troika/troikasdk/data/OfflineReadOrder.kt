/*
 * Pairs a card type with an ordered list of sector numbers.
 */
package by.sydetro.android.troika.troikasdk.data

data class OfflineReadOrder(
    val cardType: String,
    val sectorsOrder: List<Int>
)
