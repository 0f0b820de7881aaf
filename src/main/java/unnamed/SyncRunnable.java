package unnamed;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import java.util.List;

/**
 * Keeps the blocks array it was given, not a copy.
 */
public final class SyncRunnable implements Runnable {
    public final int kind;
    public final TroikaSDK sdk;
    public final byte[][] blocks;

    public SyncRunnable(TroikaSDK troikaSDK, byte[][] blocks, int i) {
        this.kind = i;
        this.sdk = troikaSDK;
        this.blocks = blocks;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        byte[][] bArr = this.blocks;
        TroikaSDK troikaSDK = this.sdk;
        // Both kinds make the same call, so kind has no effect on behaviour here.
        switch (i) {
            case 0:
                List list = TroikaSDK.getForceUpdate();
                troikaSDK.updateTroikaCard(bArr);
                return;
            default:
                List list2 = TroikaSDK.getForceUpdate();
                troikaSDK.updateTroikaCard(bArr);
                return;
        }
    }
}
