/*
 * Collapses a flat history list into groups. Each group is led by the first item of a run on the
 * same card and session. Later items that match are added to the leader's items list, which never
 * contains the leader itself. Tracked operation codes are skipped entirely unless
 * Utility.isNewOperationsEnabled() returns true. Groups compare and hash by their leader only.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Build
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.util.stream.IntStream

class GroupedHistoryItem(
    val item: HistoryItem
) {
    val items: ArrayList<HistoryItem> = ArrayList()

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            other is GroupedHistoryItem && item == other.item
        }
    }

    override fun hashCode(): Int {
        return item.hashCode()
    }

    override fun toString(): String {
        return "GroupedHistoryItem(item=$item)"
    }

    /**
     * Returns false for a group that holds only its leader.
     */
    fun hasMembers():Boolean = items.isNotEmpty()

    companion object {
        fun groupItems(items: List<HistoryItem>): MutableList<GroupedHistoryItem> {
            var leader: GroupedHistoryItem? = null
            val result = mutableListOf<GroupedHistoryItem>()

            for (current in items) {
                // The flag is read again for each tracked item, not once per call.
                if (isTrackedOperation(current) && !Utility.isNewOperationsEnabled()) continue //skip new opers
                var leaderLastTime: Long = 0
                if (leader != null) {
                    leaderLastTime = leader.item.lastTransitTime
                }
                val currentSameCard = current.cardNumber == leader?.item?.cardNumber
                val currentEmptySession = current.sessionId.isEmpty()
                // Without a leader this comparison is false, so the first item that is not skipped
                // always starts a group.
                val currentSameSession = current.sessionId == leader?.item?.sessionId

                // region add member to the leader or just leader
                // a balance operation with an empty session that differs from the leader in balance or time starts a new group
                if (currentSameCard && currentSameSession && (!(current.operation == 0 || current.operation == 50 || current.operation == 51 || current.operation == 52 || current.operation == 53) || (leader != null && current.balance == leader.item.balance && current.lastTransitTime / 1000 == leaderLastTime / 1000) || !currentEmptySession)) {
                    // A null leader cannot reach this line, because sessions never match without
                    // one.
                    if (leader!= null)leader.items.add(current)
                }
                else {
                    leader = GroupedHistoryItem(current)
                    result.add(leader)
                }
                // endregion
            }
            return result
        }
        // Both branches return the same result: true when the operation is one of the nine listed
        // codes. IntStream is used only on API 24 and above.
        fun isTrackedOperation(it: HistoryItem): Boolean{

            val trackedBalanceOperations = intArrayOf(50, 51, 52, 53, 54, 400, 401, 404, 405)
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                IntStream.of(*trackedBalanceOperations).anyMatch{
                    x -> x == it.operation
                }
            } else{
                trackedBalanceOperations.any{
                    operation -> operation == it.operation
                }
            }
        }
    }
}
