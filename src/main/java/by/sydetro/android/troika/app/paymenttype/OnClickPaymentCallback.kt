/*
 * Implements SDKService.SPCallback and declares no members of its own.
 */
package by.sydetro.android.troika.app.paymenttype

import by.sydetro.android.troika.troikasdk.SDKService

class OnClickPaymentCallback : SDKService.SPCallback
