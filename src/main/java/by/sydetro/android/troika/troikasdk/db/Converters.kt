/*
 * Declares an internal class with no members, so it supplies no conversions.
 */
package by.sydetro.android.troika.troikasdk.db

internal class Converters {
}
