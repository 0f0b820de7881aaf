/*
 * Acts as a pass-through screen: on creation it logs the intent that opened it, brings
 * TroikaActivity back through launchBackToApp, then closes itself.
 */
package by.sydetro.android.troika.app.generic

import android.os.Bundle
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import timber.log.Timber

/**
 * Logs the incoming intent and returns to [TroikaActivity].
 */
class BackToAppActivity : LoggerCommonActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag("offline_read_log").d(
            "${this.intent} data:${this.intent?.dataString} flags:${this.intent?.flags} extras:${this.intent?.extras}"
        )
        // finish() comes after the launch so this screen leaves no visible step of its own.
        TroikaActivity.launchBackToApp(this)
        finish()
    }
}
