/*
 * Pairs a locale code with its display label.
 */
package by.sydetro.android.troika.troikasdk.data

data class Language(
    val locale: String,
    val label: String
)
