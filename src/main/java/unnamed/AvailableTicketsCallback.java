/*
 * Kotlin one-argument callback that feeds a result into an available-tickets callback. Mode 0
 * treats the argument as a ticket list and reports true for any non-null list, even an empty one.
 * Any other mode treats the argument as an exception and forwards it to onError. A null argument
 * in either mode only returns Unit.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.CheckAvailableTicketsCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AvailableTicketsCallback implements Function1
{
    public final int mode;

    public final CheckAvailableTicketsCallback callback;

    public AvailableTicketsCallback(final CheckAvailableTicketsCallback callback, final int mode)
    {
        super();
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object o)
    {
        switch(mode) {
            case 0: {
                final List tickets = (List)o;
                if(tickets != null) {
                    callback.onResult(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            }
            default: {
                final Exception cause = (Exception)o;
                if(cause != null)
                    callback.onError(cause);
                return Unit.INSTANCE;
            }
        }
    }
}
