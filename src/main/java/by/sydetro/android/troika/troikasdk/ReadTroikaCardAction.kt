/*
 * Starts a Troika card read. For the Create type it first checks a read lock on the SDK: if the
 * lock is held it rejects the call, and if a tag is present it takes the lock. It then starts a
 * new transaction session, prepares crashes on the IO dispatcher and queues a TaskRunner on the
 * network executor.
 */
package by.sydetro.android.troika.troikasdk

import android.nfc.Tag

import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback

import by.sydetro.android.troika.troikasdk.exceptions.ReadBlockedException
import by.sydetro.android.troika.troikasdk.utils.Utility

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

import unnamed.TaskRunner

class ReadTroikaCardAction(
    private val createType: CreateType,
    private val sdk: TroikaSDK,
    private val readCallback: ReadTroikaCardCallback?,
    private val tag: Tag?,
) {

    suspend fun run() {
        if (createType === CreateType.Create) {
            // While the lock is held, a Create call fails through readCallback, which must then be
            // non-null or the !! throws.
            if (sdk.blockGetTroikaCardData) {
                Timber.tag(sdk.logTag)
                    .d(Utility.getCurrentThreadName() + ": getTroikaCardData - blockGetTroikaCardData")
                val error = ReadBlockedException("blockGetTroikaCardData")
                Timber.tag("offline_read_log").e(error)
                readCallback!!.onError(error)
                return
            } else if (tag != null) {
                // The lock is taken only when a tag exists, so a Create call with a null tag goes
                // ahead without locking.
                sdk.blockGetTroikaCardData = true
                // scheduled to run after both card timers have elapsed
                sdk.handler.postDelayed(
                    { sdk.unblockGetTroikaCardData(5) },
                    TimerType.readCardDataTimer.duration + TimerType.checkTicketsTimer.duration)
            }
        } // if(createType == CreateType.Create)
        sdk.transaction().startNewSession(tag)
        // Crash preparation runs in its own unscoped coroutine, so run does not wait for it and
        // cancelling the caller does not cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            PrepareCrashesAction(sdk).run()
        }
        // Casting tag and readCallback to Any requires both to be non-null, and a null one throws
        // before the task is queued.
        sdk.appExecutors.networkIO.execute(
            TaskRunner(
                2, sdk,
                tag as Any, readCallback as Any, createType
            )
        )
    }

}
