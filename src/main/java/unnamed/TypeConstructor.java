/*
 * Gson object constructor that keeps a target type and passes it to one of two
 * ConstructorConstructor helpers when construct runs.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class TypeConstructor implements ObjectConstructor
{
    public final int mode;

    public final Type type;

    public TypeConstructor(final int mode, final Type type)
    {
        this.mode = mode;
        this.type = type;
    }

    public final Object construct()
    {
        switch(this.mode) {
            case 0:
                return ConstructorConstructor.m(type);
            // Case 1 has an empty body, so mode 1 and any unmatched mode use f, while mode 0 uses
            // m.
            case 1:
        }
        return ConstructorConstructor.f(type);
    }
}
