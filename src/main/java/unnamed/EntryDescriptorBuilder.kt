/*
 * Builder block that declares two elements of a class serial descriptor: the first uses the key
 * serializer's descriptor and the second the value serializer's.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

/**
 * Mode 0 describes a map entry (key, value), any other mode a pair (first, second).
 */
class EntryDescriptorBuilder(
    private val keySerializer: KSerializer<*>,
    private val valueSerializer: KSerializer<*>,
    private val mode: Int
) : (ClassSerialDescriptorBuilder) -> Unit {
    override fun invoke(builder: ClassSerialDescriptorBuilder) {
        // Only the element names differ between modes, and the elements get indices 0 and 1 in the
        // order they are declared.
        when (mode) {
            0 -> {
                builder.element("key", keySerializer.descriptor)
                builder.element("value", valueSerializer.descriptor)
            }
            else -> {
                builder.element("first", keySerializer.descriptor)
                builder.element("second", valueSerializer.descriptor)
            }
        }
    }
}
