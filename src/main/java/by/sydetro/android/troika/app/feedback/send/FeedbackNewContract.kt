/*
 * Contract for the feedback send screen: the view shows card number choices, toggles its active
 * state and reports its current card.
 */
package by.sydetro.android.troika.app.feedback.send

import by.sydetro.android.troika.app.BasePresenter
import by.sydetro.android.troika.app.BaseView

interface FeedbackNewContract {
    interface View : BaseView<Presenter> {
        fun setCardNumbers(cardNumberList: ArrayList<String>)
        fun setActive(isActive: Boolean)
        fun getCardNumber(): String
    }

    interface Presenter : BasePresenter
}
