/*
 * Extends Exception despite its name, so catch (e: Exception) handlers catch it.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class PaymentAmountError(message: String) : Exception(message)
