/*
 * Returns b() of the first KType in the list; both kind branches do the same. An empty list throws
 * IndexOutOfBoundsException.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KType;

import kotlinx.serialization.SerializersCacheKt;
import kotlinx.serialization.internal.SerializerCache;

public final class SerializerCacheInit implements Function0 {
    public final int kind;
    public final List list;

    public SerializerCacheInit(List list, int n) {
        this.kind = n;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        int n = this.kind;
        List list = this.list;
        switch (n) {
            case 0: {
                // Reading this static field forces SerializersCacheKt to be initialised before the
                // type is used.
                SerializerCache serializerCache = SerializersCacheKt.a;
                return ((KType)list.get(0)).b();
            }
        }
        SerializerCache serializerCache = SerializersCacheKt.a;
        return ((KType)list.get(0)).b();
    }
}
