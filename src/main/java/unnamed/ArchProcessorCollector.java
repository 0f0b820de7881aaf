/*
 * Consumer whose action is picked by `kind`: kind 0 registers the target Processor in the shared
 * ArchUtils.a map under the string it receives, refusing duplicate keys, and any other kind
 * appends the received element to the target Collection.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.arch.Processor;

public final class ArchProcessorCollector implements Consumer {
    public final int kind;
    public final Object target;

    public ArchProcessorCollector(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Processor processor = (Processor) this.target;
                String str = (String) obj;
                // The map is static and shared, so registrations from every collector land in one
                // place.
                HashMap hashMap = ArchUtils.a;
                if (!hashMap.containsKey(str)) {
                    hashMap.put(str, processor);
                    return;
                }
                // Reached only when the key is already mapped; the existing processor is left
                // untouched.
                throw new IllegalStateException(CommonUtils2.concat3("Key ", str, " already exists in processor map"));
            default:
                ((Collection) this.target).add(obj);
                return;
        }
    }
}
