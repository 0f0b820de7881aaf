/*
 * A Gson ObjectConstructor that keeps an InstanceCreator and the Type it serves. Each construct
 * call passes both to a static ConstructorConstructor method and returns the object produced. Kind
 * 0 uses ConstructorConstructor.g, and any other kind uses ConstructorConstructor.i.
 */
package unnamed;

import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class GsonConstructor implements ObjectConstructor {
    public final int kind;

    public final InstanceCreator creator;

    public final Type type;

    public GsonConstructor(InstanceCreator instanceCreator, Type type, int i) {
        this.kind = i;
        this.creator = instanceCreator;
        this.type = type;
    }

    @Override
    public final Object construct() {
        switch (this.kind) {
            case 0:
                return ConstructorConstructor.g(this.creator, this.type);
            default:
                return ConstructorConstructor.i(this.creator, this.type);
        }
    }
}
