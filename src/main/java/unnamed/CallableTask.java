/*
 * A Callable whose kind picks one of two jobs. Kind 0 works with the WorkDatabase of a Processor
 * for a string argument, and any other kind forwards a Method and an argument array to
 * SimpleTimeLimiter.b. The three object fields change meaning with kind, so call throws
 * ClassCastException if the constructor was given the wrong types.
 */
package unnamed;

import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;

import com.google.common.util.concurrent.SimpleTimeLimiter;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    public final int kind;

    public final Object owner;
    public final Object items;
    public final Serializable argument;

    /**
     * The int parameter comes last but is stored as kind, and it must match the types passed in
     * the other three.
     */
    public CallableTask(Object owner, Object items, Serializable argument, int i) {
        this.kind = i;
        this.owner = owner;
        this.items = items;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                Processor processor = (Processor) this.owner;
                ArrayList list = (ArrayList) this.items;
                String str = (String) this.argument;
                WorkDatabase workDatabase = processor.e;
                // Adds every element of workDatabase.x().a(str) to the caller's list as a side
                // effect, while call returns the value of workDatabase.w().k(str).
                list.addAll(workDatabase.x().a(str));
                return workDatabase.w().k(str);
            default:
                Method method = (Method) this.owner;
                Object[] args = (Object[]) this.argument;
                // For this kind owner holds the Method, argument holds the Object[] of arguments,
                // and items is passed first to SimpleTimeLimiter.b.
                return SimpleTimeLimiter.b(this.items, method, args);
        }
    }
}
