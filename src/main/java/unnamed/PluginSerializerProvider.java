/*
 * Supplies one of three values about a plugin-generated serial descriptor when invoked, chosen by
 * a kind fixed at construction. Kind 0 gives the child serializers of the descriptor's generated
 * serializer in field b. Kind 1 gives a value built from the descriptors of its type-parameter
 * serializers. Any other kind gives a value computed from the descriptor and the array in its Lazy
 * field j. Only the default branch forces that Lazy.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.Platform_commonKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class PluginSerializerProvider implements Function0 {
    // Selects which lazily computed value this instance provides
    public final int kind;
    public final PluginGeneratedSerialDescriptor descriptor;

    public PluginSerializerProvider(PluginGeneratedSerialDescriptor descriptor, int kind) {
        this.kind = kind;
        this.descriptor = descriptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                GeneratedSerializer generatedSerializer = this.descriptor.b;
                KSerializer[] kSerializerArray;
                // A null b and a null childSerializers() result both lead to the same fallback,
                // PluginHelperInterfacesKt.a.
                if (generatedSerializer != null) {
                    kSerializerArray = generatedSerializer.childSerializers();
                    if (kSerializerArray != null) {
                        return kSerializerArray;
                    }
                }
                kSerializerArray = PluginHelperInterfacesKt.a;
                return kSerializerArray;
            }
            case 1: {
                GeneratedSerializer generatedSerializer = this.descriptor.b;
                KSerializer[] kSerializerArray;
                ArrayList array;
                // A null b or a null array gives a null list, and that null is still passed on; an
                // empty array gives an empty list instead. Two type-parameter serializers give a
                // list of their two descriptors in the same order.
                if (generatedSerializer != null && (kSerializerArray = generatedSerializer.typeParametersSerializers()) != null) {
                    array = new ArrayList<>(kSerializerArray.length);
                    for (KSerializer typeSerializer : kSerializerArray) {
                        array.add(typeSerializer.getDescriptor());
                    }
                } else {
                    array = null;
                }
                return Platform_commonKt.b(array);
            }
            default: {
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = this.descriptor;
                // Forces the Lazy in j, which must hold a SerialDescriptor array or the cast
                // fails. The descriptor and that array are both passed to
                // PluginGeneratedSerialDescriptorKt.a.
                return PluginGeneratedSerialDescriptorKt.a(pluginGeneratedSerialDescriptor, (SerialDescriptor[])((Lazy)pluginGeneratedSerialDescriptor.j).getValue());
            }
        }
    }
}
