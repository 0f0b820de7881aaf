/*
 * Builds the two Google Pay request objects as org.json trees. Both share the card payment method
 * from cardMethod; only the payment data request adds tokenization, transaction and merchant
 * parts.
 */
package by.sydetro.android.troika.troikasdk.payment

import org.json.JSONArray
import org.json.JSONObject

/**
 * The Google Pay requests (API version 2): whether the wallet can pay by card, and the payment data
 * request for an amount in roubles through the merchant's gateway.
 */
class GooglePayment {
    companion object {
        /**
         * Returns a new object on each call; paymentDataRequest puts tokenizationSpecification
         * into the object it gets, so the ready-to-pay request never gains that key.
         */
        private fun cardMethod(): JSONObject = JSONObject()
            .put("type", "CARD")
            .put("parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", JSONArray().put("MASTERCARD").put("VISA")))

        @JvmStatic
        fun isReadyToPayRequest(): JSONObject? = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", JSONArray().put(cardMethod()))

        /**
         * amount is written as given, so "150.00" becomes totalPrice "150.00" in RUB; merchantName
         * fills both the gateway and merchantInfo, and merchantId becomes gatewayMerchantId.
         */
        @JvmStatic
        fun paymentDataRequest(amount: String, merchantId: String, merchantName: String): JSONObject? = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)
            .put("allowedPaymentMethods", JSONArray().put(cardMethod().put("tokenizationSpecification", JSONObject()
                .put("type", "PAYMENT_GATEWAY")
                .put("parameters", JSONObject().put("gateway", merchantName).put("gatewayMerchantId", merchantId)))))
            .put("transactionInfo", JSONObject()
                .put("totalPrice", amount)
                .put("totalPriceStatus", "FINAL")
                .put("currencyCode", "RUB"))
            .put("merchantInfo", JSONObject().put("merchantName", merchantName))
    }
}
