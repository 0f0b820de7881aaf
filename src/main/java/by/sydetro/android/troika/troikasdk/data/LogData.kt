/*
 * Log entry tied to a session and order; created defaults to 0.
 */
package by.sydetro.android.troika.troikasdk.data

data class LogData(
    val sessionId: String,
    val orderId: String,
    val type: String,
    val text: String,
    val created: Long = 0,
    val data: String
)
