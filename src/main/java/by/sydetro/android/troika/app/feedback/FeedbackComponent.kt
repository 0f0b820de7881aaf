/*
 * Dagger component in the FragmentScoped scope that combines the application module with the two
 * feedback presenter modules. It injects FeedbackActivity and its list and new-feedback fragments,
 * and the activity supplies each module instance through the generated builder.
 */
package by.sydetro.android.troika.app.feedback

import by.sydetro.android.troika.app.TroikaApplicationModule
import by.sydetro.android.troika.app.di.FragmentScoped
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenterModule
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenterModule
import dagger.Component

@FragmentScoped
@Component(modules = [TroikaApplicationModule::class, FeedbackNewPresenterModule::class, FeedbackMainPresenterModule::class])
interface FeedbackComponent {

    fun inject(activity: FeedbackActivity)

    fun inject(newFragment: FeedbackNewFragment)

    fun inject(mainFragment: FeedbackMainFragment)
}
