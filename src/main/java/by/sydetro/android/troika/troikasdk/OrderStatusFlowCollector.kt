/*
 * Reacts to each WorkInfo update of the status worker. It logs progress and output data when
 * either is non-empty. Once the work has a stop reason, it logs that reason and either requests
 * the order status again or reports the user-cancel text.
 */
package by.sydetro.android.troika.troikasdk

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo

import kotlinx.coroutines.flow.FlowCollector

class OrderStatusFlowCollector(
    private val sdk: TroikaSDK,
    private val workRequest: OneTimeWorkRequest,
    private val callback: SDKService.GetOrderStatusCallback,
    private val retryOnFail: Boolean
): FlowCollector<WorkInfo?> {

    override suspend fun emit(value: WorkInfo?) {

        // Null updates are ignored entirely.
        value?.let {workInfo ->

            val workId = workRequest.id.toString()

            val progress = workInfo.progress
            val outputData = workInfo.outputData
            val stopReason = workInfo.stopReason

            if (progress.keyValueMap.isNotEmpty()) {
                sdk.writeLog("GetOrderStatusWorker", "$workId progress=$progress")
            }

            if (outputData.keyValueMap.isNotEmpty()) {
                sdk.writeLog("GetOrderStatusWorker", "$workId outputData = $outputData")
            }

            // Work that has not been stopped ends handling here, so only stopped work is logged
            // and acted on.
            if (stopReason == -256) { //NOT_STOPPED
                return@let
            }

            sdk.writeLog("GetOrderStatusWorker", "$workId stopReason=$stopReason")

            // Reason 3 repeats the request with the same callback and retry flag, and reason 1
            // sends the text stored under write_ticket_user_cancel; any other reason is only
            // logged.
            when (stopReason) {
                3 -> { sdk.getOrderStatusAsync(callback, retryOnFail) }
                1 -> { callback.onStatusText(sdk.getParam("write_ticket_user_cancel")) }
            }
        }
    }
}
