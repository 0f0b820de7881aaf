/*
 * Dagger module holding the feedback screen's view instance.
 */
package by.sydetro.android.troika.app.feedback.send

import dagger.Module

@Module
class FeedbackNewPresenterModule(private val view: FeedbackNewContract.View) {
    fun getView(): FeedbackNewContract.View {
        return view
    }
}
