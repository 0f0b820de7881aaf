/*
 * Receives C2B members from SalePoint.updateC2B and adds them to the helper's c2bItems, skipping
 * items whose bankSchema is already there. It then writes the whole result to the repository.
 * Errors are only logged.
 */
package by.sydetro.android.troika.troikasdk

import android.content.Intent
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber

class UpdateC2BCallback(defaultFPSHelper: FPSHelper) : SalePoint.SalePointCallback<List<FPSItem>> {

    private val helper: FPSHelper

    init {
        helper = defaultFPSHelper
    }

    override fun onError(e: Exception) {
        Timber.tag("createFPSDataList").e(e, Utility.getCurrentThreadName())
    }

    override fun onResult(result: List<FPSItem>) {

            Timber.tag("createFPSDataList").i("${Utility.getCurrentThreadName()}: getC2Bmembers onResult count ${result.size}")
            val fpsItems = helper.c2bItems

            for (item in result) {
                // Each item is reset first: a null bankPackage becomes empty, recurrentOrderId is
                // cleared and intent is replaced with an empty Intent, so the repository also
                // receives these reset values.
                if ( item.bankPackage == null) item.bankPackage = ""
                    item.recurrentOrderId = ""
                item.intent = Intent()
                var flag = false
                if ( fpsItems.isNotEmpty()) {
                    for (fpsitem in fpsItems) {
                        if (item.bankSchema == fpsitem.bankSchema) {
                            flag = true
                            break
                        }
                    }
                    if (flag) continue
                }
                // An item with a null bankSchema is not added to c2bItems but is still stored
                // below.
                if ( item.bankSchema != null ) {
                    fpsItems.add(item)
                }
            }
            Timber.tag("createFPSDataList").i("${Utility.getCurrentThreadName()}: insertFPSList count ${result.size}")

            // Inserts result rather than c2bItems, so items skipped above as duplicates are still
            // passed to the repository.
            helper.mFPSRepository.insertFPSList(result)
        }
}
