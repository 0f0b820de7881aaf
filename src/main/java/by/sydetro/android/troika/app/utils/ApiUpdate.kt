/*
 * Declares memberless marker types shared by the update classes and callbacks.
 */
package by.sydetro.android.troika.app.utils

interface ApiUpdate {
    interface UpdateCallback<T>
}
