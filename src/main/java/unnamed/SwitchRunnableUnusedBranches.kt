package unnamed

import by.sydetro.android.troika.troikasdk.TicketsCallback
import by.sydetro.android.troika.troikasdk.UpdateDefaultsFromRCCallback
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.utils.Utility
import java.io.IOException
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import timber.log.Timber

/**
 * The parts of [SwitchRunnable] that nothing in the tree creates and that need more than small
 * mends, moved aside verbatim with their kind numbers: the MIFARE Classic connect (kind 6: it needs
 * MfcReadWriterImpl.reconnect and a mifareClassic it can reach; the reader connects in its own
 * connectWorker), the remote-config defaults (kind 15: UpdateDefaultsFromRCCallback,
 * DBHelper.applyDefaults and BackgroundTask kind 8) and a DB ticket list (kind 26: TicketsCallback,
 * whose callback takes onFpsDataList); no file of the tree has or calls these. The file stays out
 * of the build (build/outside-build.txt).
 */
class SwitchRunnableUnusedBranches(@JvmField val caseIndex: Int, @JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?) : Runnable
{
    override fun run()
    {
        when (caseIndex)
        {
            6 ->
            {
                val `this` = first as MfcReadWriterImpl
                val hasError = second as AtomicBoolean
                val error = third as AtomicReference<Any>
                try
                {
                    // With no MifareClassic held, connect is skipped and only the reconnect path
                    // below can connect.
                    `this`.mifareClassic?.connect()
                    if (!`this`.isConnected())
                    {
                        `this`.reconnect()
                    }
                    Timber.tag("mfc")
                    Timber.d(Utility.getCurrentThreadName() + ": MifareClassic connected")
                }
                catch (ex: Throwable)
                {
                    // Hand the failure to the waiting caller
                    hasError.set(true)
                    // hasError is set before error is stored.
                    error.set(ex)
                    // Clearing the reference makes the connect call above a no-op on the next run
                    // of this case.
                    if (ex is SecurityException)
                    {
                        `this`.mifareClassic = null
                    }
                    // IOException and IllegalStateException are recorded for the caller but not
                    // logged. Other failures are logged with the thread name.
                    if (ex !is IOException && ex !is IllegalStateException)
                    {
                        Timber.tag("mfc")
                        Timber.e(ex, Utility.getCurrentThreadName())
                    }
                }
                return
            }
            15 ->
            {
                val lineIdsRCitemsList = first as List<*>
                val `this` = second as UpdateDefaultsFromRCCallback
                val localLineIdsRCitemsList = third as List<*>
                if (lineIdsRCitemsList.isEmpty())
                {
                    // An empty id list applies the defaults synchronously on this thread.
                    // Otherwise the work moves to networkIO together with the defaults.
                    `this`.dbHelper.applyDefaults(`this`.defaults)
                }
                else
                {
                    val dbHelper = `this`.dbHelper
                    dbHelper.appExecutors.networkIO.execute(BackgroundTask(8, localLineIdsRCitemsList, `this`.defaults, dbHelper))
                }
                return
            }
            26 ->
            {
                val itemsList = first as List<*>
                val `this` = second as TicketsCallback
                val ticketItems = third as List<*>
                // An empty item list delivers a fresh empty list instead of ticketItems.
                if (itemsList.isEmpty())
                {
                    `this`.callback.onFpsDataList(ArrayList())
                }
                else
                {
                    `this`.callback.onFpsDataList(ticketItems as MutableList<Any?>)
                }
                return
            }
        }
    }
}
