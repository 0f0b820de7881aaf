/*
 * Collects the WorkInfo flow for one work id and hands each emission to an
 * OrderStatusFlowCollector built from this SDK, request, callback and retry flag.
 */
package by.sydetro.android.troika.troikasdk

import androidx.work.OneTimeWorkRequest
import androidx.work.impl.WorkManagerImpl

import java.util.UUID

class ObserveOrderStatusAction(
    private val workManager: WorkManagerImpl,
    private val workId: UUID,
    private val sdk: TroikaSDK,
    private val workRequest: OneTimeWorkRequest,
    private val callback: SDKService.GetOrderStatusCallback,
    private val retryOnFail: Boolean,
) {

    /**
     * Returns only when collection ends or the calling coroutine is cancelled.
     */
    suspend fun run() {
        workManager.getWorkInfoByIdFlow(workId)
            .collect(
                OrderStatusFlowCollector(sdk, workRequest, callback, retryOnFail)
            )
    }

}
