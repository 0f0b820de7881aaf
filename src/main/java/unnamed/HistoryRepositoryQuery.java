/*
 * Defers a lookup on the repository's historyDao until it is invoked; kind 0 passes the captured
 * string to getHistoriesByType and any other kind to getHistoriesByNumber.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository;

import kotlin.jvm.functions.Function0;

// Runs one of two history queries for the captured argument, chosen by `kind`.
public final class HistoryRepositoryQuery implements Function0 {
    public final int kind;
    public final HistoryRepository repository;
    public final String query;

    public HistoryRepositoryQuery(HistoryRepository h, String s, int i) {
        kind = i; repository = h; query = s;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 0:
            String qNumber = query;
            // historyDao is read at invoke time, not at construction.
            return repository.historyDao.getHistoriesByType(qNumber);
        default:
            String qNumber2 = query;
            return repository.historyDao.getHistoriesByNumber(qNumber2);
        }
    }
}
