/*
 * Runnable that passes the stored byte blocks to TroikaSDK.updateTroikaCard. Both kind branches
 * make the same call, so kind does not change behaviour. The array is held by reference, so any
 * change made to it before run is what gets passed.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.TroikaSDK;


public final class SyncRunnable implements Runnable {
    public final int kind;
    public final TroikaSDK sdk;
    public final byte[][] blocks;

    public SyncRunnable(TroikaSDK sdk, byte[][] blocks, int kind) {
        this.kind = kind;
        this.sdk = sdk;
        this.blocks = blocks;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte[][] blocks = this.blocks;
        TroikaSDK troikaSDK = this.sdk;
        switch (this.kind) {
            case 0:
                troikaSDK.updateTroikaCard(blocks);
                return;
            default:
                troikaSDK.updateTroikaCard(blocks);
                return;
        }
    }
}
