/*
 * A Runnable that carries a SalePointBridgeImpl, a sector index, a byte array and a write
 * callback. On run, it passes all four to the static SalePointBridgeImpl.getNewTicket.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;


/**
 * Kind 0 asks for a new ticket; the datatransport upload of kind 1 (library internals) is moved aside to
 * RunnableTaskLibraryInternals.
 */
public final class RunnableTask implements Runnable {
    /**
     * The constructor always sets this to 0, so run always takes case 0; a kind with no case would
     * make run return without doing anything.
     */
    public final int kind;

    /**
     * Held as Object and cast back in run: the bridge here, the byte array in data and the write
     * callback in callback.
     */
    public final Object owner;
    public final int value;
    public final Object data;
    public final Object callback;

    public RunnableTask(SalePointBridgeImpl salePointBridgeImpl, int sectorIndex, byte[] bytes, SalePoint.WriteCallback writeCallback) {
        this.kind = 0;
        this.owner = salePointBridgeImpl;
        this.value = sectorIndex;
        this.data = bytes;
        this.callback = writeCallback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SalePointBridgeImpl salePointBridgeImpl = (SalePointBridgeImpl) this.owner;
                int sectorIndex = this.value;
                // The same array reference is passed on, so changes the caller makes to it before
                // run executes are seen by getNewTicket.
                byte[] bytes = (byte[]) this.data;
                SalePoint.WriteCallback writeCallback = (SalePoint.WriteCallback) this.callback;
                SalePointBridgeImpl.getNewTicket(salePointBridgeImpl, sectorIndex, bytes, writeCallback);
                return;
        }
    }
}
