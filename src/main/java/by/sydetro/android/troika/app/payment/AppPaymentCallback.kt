package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.troikasdk.SDKService

/**
 * The app's callback of a running payment, as the SDK's payment callbacks take it: the SDK's
 * payment callback interface, which CreatePaymentCallback implements.
 */
typealias AppPaymentCallback = SDKService.PaymentCallback
