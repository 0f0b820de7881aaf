/*
 * Runnable that queries the repository's DAO for one uid and reports through the load callback:
 * kind 0 uses getSessions, and any other kind uses getSessionsOnTransit. An empty list is reported
 * as onNoSessions rather than passed on, so onSessionsLoaded only receives a non-empty list. The
 * DAO query runs on whatever thread runs this task.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource;
import by.sydetro.android.troika.troikasdk.db.data.source.SessionRepository;

import java.util.List;

public final class SessionLoaderTask implements Runnable
{
    public final SessionRepository repository;
    public final String uid;
    public final SessionDataSource.LoadSessionCallback callback;
    public final int kind;

    public SessionLoaderTask(final SessionRepository repository, final String uid,
                             final SessionDataSource.LoadSessionCallback callback, final int kind)
    {
        this.kind = kind;
        this.repository = repository;
        this.uid = uid;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        switch (this.kind)
        {
            case 0:
                final List sessions = this.repository.sessionDao.getSessions(uid);
                // A null list from the DAO throws NullPointerException here instead of reaching
                // the callback.
                if (sessions.isEmpty())
                {
                    callback.onNoSessions();
                }
                else
                {
                    callback.onSessionsLoaded(sessions);
                }
                break;
            default:
                final List sessionsOnTransit = this.repository.sessionDao.getSessionsOnTransit(uid);
                if (sessionsOnTransit.isEmpty())
                {
                    callback.onNoSessions();
                }
                else
                {
                    callback.onSessionsLoaded(sessionsOnTransit);
                }
                break;
        }
    }
}
