/*
 * Declares no navigation actions, and its private constructor blocks instances.
 */
package by.sydetro.android.troika.app.fragments

class AboutFragmentDirections private constructor() {
    companion object {
    }
}
