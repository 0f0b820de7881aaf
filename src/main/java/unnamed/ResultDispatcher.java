/*
 * Implements sg by forwarding each Ag given to a to a static helper, with kind choosing the type
 * of target. Kind 0 casts target to ResultReceiver and calls J4.a. Any other kind casts it to v3
 * and calls v3.a.
 */
package unnamed;

import android.os.ResultReceiver;

import io.appmetrica.analytics.impl.Ag;
import io.appmetrica.analytics.impl.J4;
import io.appmetrica.analytics.impl.sg;
import io.appmetrica.analytics.impl.v3;

public final class ResultDispatcher implements sg {
    public final int kind;

    public final Object target;

    public ResultDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void a(Ag ag) {
        switch (this.kind) {
            case 0:
                J4.a((ResultReceiver) this.target, ag);
                return;
            default:
                v3.a((v3) this.target, ag);
                return;
        }
    }
}
