/*
 * Loads sessions from the repository's DAO and delivers the list to a load callback through
 * runnables posted to the callback executor. Kind 0 uses getAllSessions with a SwitchRunnable, and
 * any other kind uses getSessions with a MultiTaskRunnable.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource;
import by.sydetro.android.troika.troikasdk.db.data.source.SessionRepository;

import java.util.List;

public final class SessionLoadTask implements Runnable {
    // Selects which session query is run
    public final int kind;
    public final SessionRepository repository;
    public final SessionDataSource.LoadSessionCallback callback;

    public SessionLoadTask(SessionRepository repository, SessionDataSource.LoadSessionCallback loadSessionCallback, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.callback = loadSessionCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                SessionRepository sessionRepository = this.repository;
                // The query runs on whichever thread runs this task. Only the delivery of the
                // result moves to the callback executor.
                List sessions = sessionRepository.sessionDao.getAllSessions();
                // The same list reference fills both the second and the fourth argument of the
                // kind-23 SwitchRunnable.
                sessionRepository.appExecutors.callbackExecutor.execute(new SwitchRunnable(23, sessions, this.callback, sessions));
                return;
            }
            default: {
                SessionRepository sessionRepository = this.repository;
                List sessions = sessionRepository.sessionDao.getSessions();
                sessionRepository.appExecutors.callbackExecutor.execute(new MultiTaskRunnable(19, sessions, this.callback));
                return;
            }
        }
    }
}
