/*
 * Builds the list of card numbers a feedback form can offer. start seeds a list with the view's
 * current card and asks the SDK for ungrouped history. The callback then gives a list back to the
 * view. Right after making the request, start sets the view inactive. The seeded list object is
 * shared with the callback, which may replace its contents.
 */
package by.sydetro.android.troika.app.feedback.send

import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data_db.HistoryItem
import by.sydetro.android.troika.troikasdk.data_db.source.HistoryDataSource

class FeedbackNewPresenter(
    val view: FeedbackNewContract.View,
    private val troikaSDK: TroikaSDK
) : FeedbackNewContract.Presenter {

    override fun start() {
        val cardNumbers = ArrayList<String>()
        // This fallback entry only survives if history is empty, because onHistoryLoaded clears
        // the list first.
        cardNumbers.add(view.getCardNumber())
        val callback = object :
            HistoryDataSource.LoadHistoryItemsCallbackNoGroupping {
            override fun onHistoryLoaded(items: List<HistoryItem>) {
                cardNumbers.clear()
                for (i in items.indices) {
                    val item: HistoryItem = items[i]
                    // Keeps items whose operation code is below 400 and skips duplicate and empty
                    // card texts. For example, operation 100 on A, 200 on A, 450 on B and 150 with
                    // an empty card give [A].
                    if (item.operation < 400) {
                        if (!cardNumbers.contains(item.cardNumberText) && item.cardNumberText.isNotEmpty()) cardNumbers.add(
                            item.cardNumberText
                        )
                    }
                }
                view.setCardNumbers(cardNumbers)
            }

            override fun onHistoryEmpty() {
                view.setCardNumbers(cardNumbers)
            }
        }
        troikaSDK.getHistoryItemsNoGroupping(callback, true)
        deactivate()
    }

    fun deactivate() {
        view.setActive(false)
    }

    fun attach() {
        view.attachPresenter(this)
    }

}
