package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class EmptyTextCallback : SalePoint.SalePointCallback<String> {
    override fun onResult(result: String) {
        // Overwrites the shared value held on SalePointBridgeImpl itself, so the latest result is
        // visible to every user of it.
        SalePointBridgeImpl.externalIp = result
    }

    override fun onError(e: java.lang.Exception) {
        // Errors are ignored; the previous text is kept.
    }
}
