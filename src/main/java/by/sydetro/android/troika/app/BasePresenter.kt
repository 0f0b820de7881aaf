/*
 * Declares the single start hook, which DeviceFragment calls once its presenter is attached.
 */
package by.sydetro.android.troika.app

interface BasePresenter {
    fun start()
}
