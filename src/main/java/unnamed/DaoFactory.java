/*
 * Builds one DAO implementation for the stored TroikaDb_Impl on each call, chosen by `kind`. Each
 * invoke returns a new instance with no caching, so callers that need one shared DAO must keep the
 * result themselves. Kinds map as 0 History, 1 FPS, 2 Gate, 3 Line, 4 Station, 5 Ticket, 6 RC, 7
 * Session, 8 Log, 9 Crash, 10 Purchase, 11 Feedback.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.CodeDao_Impl;
import by.sydetro.android.troika.troikasdk.db.CrashDao_Impl;
import by.sydetro.android.troika.troikasdk.db.FPSDao_Impl;
import by.sydetro.android.troika.troikasdk.db.FeedbackDao_Impl;
import by.sydetro.android.troika.troikasdk.db.GateDao_Impl;
import by.sydetro.android.troika.troikasdk.db.HistoryDao_Impl;
import by.sydetro.android.troika.troikasdk.db.LineDao_Impl;
import by.sydetro.android.troika.troikasdk.db.LogDao_Impl;
import by.sydetro.android.troika.troikasdk.db.PurchaseDao_Impl;
import by.sydetro.android.troika.troikasdk.db.RCDao_Impl;
import by.sydetro.android.troika.troikasdk.db.SessionDao_Impl;
import by.sydetro.android.troika.troikasdk.db.StationDao_Impl;
import by.sydetro.android.troika.troikasdk.db.TicketDao_Impl;
import by.sydetro.android.troika.troikasdk.db.TroikaDb_Impl;

import kotlin.jvm.functions.Function0;

public final class DaoFactory
implements Function0 {
    public final int kind;
    /**
     * Every DAO this factory builds receives this same database instance.
     */
    public final TroikaDb_Impl database;

    public DaoFactory(TroikaDb_Impl database, int kind) {
        this.kind = kind;
        this.database = database;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Any kind outside 0 to 11, for example 12 or -1, lands here and gets a CodeDao_Impl.
            default: {
                return new CodeDao_Impl(this.database);
            }
            case 11: {
                return new FeedbackDao_Impl(this.database);
            }
            case 10: {
                return new PurchaseDao_Impl(this.database);
            }
            case 9: {
                return new CrashDao_Impl(this.database);
            }
            case 8: {
                return new LogDao_Impl(this.database);
            }
            case 7: {
                return new SessionDao_Impl(this.database);
            }
            case 6: {
                return new RCDao_Impl(this.database);
            }
            case 5: {
                return new TicketDao_Impl(this.database);
            }
            case 4: {
                return new StationDao_Impl(this.database);
            }
            case 3: {
                return new LineDao_Impl(this.database);
            }
            case 2: {
                return new GateDao_Impl(this.database);
            }
            case 1: {
                return new FPSDao_Impl(this.database);
            }
            // Kind 0 breaks out of the switch to the HistoryDao_Impl return below.
            case 0: 
        }
        return new HistoryDao_Impl(this.database);
    }
}
