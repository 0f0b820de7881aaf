/*
 * Thread factory that gives every thread it makes the same name, "tracer-scheduler".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class TracerThreadFactory implements ThreadFactory
{
    @Override
    public final Thread newThread(final Runnable r)
    {
        return new Thread(r, "tracer-scheduler");
    }
}
