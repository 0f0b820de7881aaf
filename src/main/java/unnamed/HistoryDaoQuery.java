/*
 * Defers a history query until it is invoked: a true flag returns getHistories, a false one
 * returns getHistoryEntries, both from the repository's historyDao.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.HistoryDao;
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository;

import kotlin.jvm.functions.Function0;

// Picks one of two history queries depending on the captured flag.
public final class HistoryDaoQuery implements Function0 {
    public final int kind;
    public final boolean flag;
    public final HistoryRepository repository;

    public HistoryDaoQuery(boolean b, HistoryRepository h, int i) {
        kind = i; flag = b; repository = h;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 0:
            HistoryDao page = repository.historyDao;
            boolean qTypes = flag;
            // Both kinds give the same query for the same flag; this branch reads historyDao once
            // before choosing, while the default branch reads it inside each arm.
            return qTypes ? page.getHistories() : page.getHistoryEntries();
        default:
            boolean qTypes2 = flag;
            HistoryRepository page2 = repository;
            return qTypes2 ? page2.historyDao.getHistories() : page2.historyDao.getHistoryEntries();
        }
    }
}
