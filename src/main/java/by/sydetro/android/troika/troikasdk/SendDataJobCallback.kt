/*
 * Implements SenderDataToServer.Callback with no members of its own.
 */
package by.sydetro.android.troika.troikasdk

class SendDataJobCallback : SenderDataToServer.Callback {
}
