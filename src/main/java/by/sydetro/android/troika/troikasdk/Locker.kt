package by.sydetro.android.troika.troikasdk

import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

class Locker(val callback: SDKService.TroikaSDKHelperCallback) {
    /**
     * True while held; only unlock clears it.
     */
    val locked: AtomicBoolean

    init {
        locked = AtomicBoolean()
    }

    // Returns false when the lock was free and has just been taken, true when it was already held.
    fun tryLock(): Boolean {
        val isLocked = !locked.compareAndSet(false, true)

        if (!isLocked) {
            callback.onLog("", "", "NOTICE", "Locker is locked", Date().time, "")

            return false
        }
        return true
    }

    /**
     * Releases the flag without checking whether it was held.
     */
    fun unlock() {
        locked.set(false)
    }
}
