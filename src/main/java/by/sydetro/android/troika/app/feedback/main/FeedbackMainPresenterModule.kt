/*
 * Dagger module carrying the list view; it declares no provider methods.
 */
package by.sydetro.android.troika.app.feedback.main

import dagger.Module

@Module
class FeedbackMainPresenterModule(val view: FeedbackMainContract.View)
