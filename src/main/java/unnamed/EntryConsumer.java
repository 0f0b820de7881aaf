/*
 * A BiConsumer that routes each key-value pair to a sink chosen by mode: a String array, a Rhino
 * NativeObject, or a MultiActionFunction. Mode 0 fills an array indexed by the Integer value. Mode
 * 1 defines a property on the NativeObject through a call chosen by the key's runtime type. Other
 * modes pass the pair straight to function.invoke.
 */
package unnamed;

import by.sydetro.android.troika.troikasdk.utils.Utility;

import java.util.function.BiConsumer;

import org.apache.commons.lang3.time.CalendarUtils;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Symbol;

public final class EntryConsumer implements BiConsumer {
    public final int mode;
    public final Object multiLocale;

    private void acceptEntry(Object key, Object value) {
        int using_lat = this.mode;
        Object object = this.multiLocale;
        Object ob1 = key;
        Object ob2 = value;

        switch (using_lat) {
            case 0: {
                String[] strings = (String[]) object;
                String k = (String) ob1;
                // The Integer must lie inside the array bounds, or an
                // ArrayIndexOutOfBoundsException is thrown. If two names share an index, the last
                // one accepted wins, and a null value fails when unboxed.
                Integer i = (Integer) ob2;

                int calendarField = CalendarUtils.c;
                // Store each name at the index given as value
                strings[i.intValue()] = k;
                break;
            }
            case 1: {
                NativeObject nativeObject = (NativeObject) object;

                int t = NativeObject.i;
                // Integer keys, Symbol keys and all other keys each take a separate NativeObject
                // call. Other keys first go through ScriptRuntime.p1, and its String result is
                // used as the name.
                if (ob1 instanceof Integer) {
                    nativeObject.x((Integer) ob1, ob2, nativeObject);
                } else if (ob1 instanceof Symbol) {
                    nativeObject.q((Symbol) ob1, nativeObject, ob2);
                } else {
                    String s = ScriptRuntime.p1(ob1);
                    nativeObject.s(ob2, s, nativeObject);
                }
                break;
            }
            default: {
                MultiActionFunction function = (MultiActionFunction) object;

                Utility utility = Utility.instance;

                function.invoke(ob1, ob2);
                break;
            }
        }
    }

    /**
     * The object's type must match the mode: String[] for 0, NativeObject for 1,
     * MultiActionFunction otherwise.
     */
    public EntryConsumer(Object object, int i) {
        mode = i;
        multiLocale = object;
    }

    public final void accept(Object obj, Object obj2) {
        acceptEntry(obj, obj2);
    }
}
