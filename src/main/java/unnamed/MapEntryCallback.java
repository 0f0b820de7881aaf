/*
 * A BiConsumer that calls a Rhino Callable once per entry. It passes key and value as a
 * two-element argument array, along with the stored Context, scope and this object.
 */
package unnamed;

import java.util.function.BiConsumer;

import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.IdScriptableObject;
import org.mozilla.javascript.NativeMap;
import org.mozilla.javascript.Scriptable;

public final class MapEntryCallback implements BiConsumer {
    public final Context context;
    public final Callable function;
    public final Scriptable scope;
    public final IdScriptableObject thisObj;

    private void acceptEntry(Object obj, Object obj2) {
        int i = NativeMap.k;
        // The key is always element 0 and the value element 1. Any exception thrown by the call
        // propagates out of accept and stops the iteration that feeds it.
        this.function.d(this.context, this.scope, this.thisObj, new Object[]{obj, obj2});
    }

    /**
     * The parameter order is callable, context, scope, then the this object.
     */
    public MapEntryCallback(Callable callable, Context context2, Scriptable scriptable, IdScriptableObject idScriptableObject) {
        this.function = callable;
        this.context = context2;
        this.scope = scriptable;
        this.thisObj = idScriptableObject;
    }

    public final void accept(Object obj, Object obj2) {
        acceptEntry(obj, obj2);
    }
}
