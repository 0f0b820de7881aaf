package by.sydetro.android.troika.app.fragments

/**
 * Adapter that lets a plain String callback forward text to setEMail.
 */
class SettingsEmailReference(private val fragment: SettingsFragment) : Function1<String, Unit> {
    override fun invoke(text: String): Unit {

        fragment.setEMail(text)
    }
}
