/*
 * Generic view contract through which a presenter of type T is handed to its view.
 */
package by.sydetro.android.troika.app

interface BaseView<T> {
    fun attachPresenter(presenter: T)
}
