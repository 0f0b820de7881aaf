/*
 * Batch callback that calls run on the stored object once the batch completes.
 */
package unnamed

import com.facebook.GraphRequestBatch

class RunnableBatchCallback(val runnable: com.facebook.b_2) : GraphRequestBatch.Callback {
    override fun onBatchCompleted(it: GraphRequestBatch) {
        runnable.run()
    }
}
