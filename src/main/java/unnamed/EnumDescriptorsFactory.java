/*
 * Builds an array of `elementCount` object-kind serial descriptors, one for each enum element,
 * naming each as the prefix, a dot and the element's name from enumDescriptor.e. With prefix
 * "Color" and e[0] of "RED", slot 0 is named "Color.RED".
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.descriptors.StructureKind;
import kotlinx.serialization.internal.EnumDescriptor;

public final class EnumDescriptorsFactory implements Function0 {
    public final int elementCount;
    public final String prefix;
    public final EnumDescriptor enumDescriptor;

    public EnumDescriptorsFactory(int n, String string, EnumDescriptor enumDescriptor) {
        this.elementCount = n;
        this.prefix = string;
        this.enumDescriptor = enumDescriptor;
    }

    @Override
    public final Object invoke() {
        int count = this.elementCount;
        SerialDescriptor[] serialDescriptorArray = new SerialDescriptor[count];
        // elementCount above the length of enumDescriptor.e throws ArrayIndexOutOfBoundsException;
        // zero gives an empty array.
        for (int i = 0; i < count; ++i) {
            // The empty array gives each element descriptor no child descriptors.
            serialDescriptorArray[i] = SerialDescriptorsKt.e(this.prefix + "." + this.enumDescriptor.e[i], StructureKind.OBJECT.a, new SerialDescriptor[0]);
        }
        return serialDescriptorArray;
    }
}
