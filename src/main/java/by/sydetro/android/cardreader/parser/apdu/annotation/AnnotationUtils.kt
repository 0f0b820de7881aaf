/*
 * Scans each listed record class once by reflection and indexes its fields that carry the Data
 * annotation in two ways, both keyed by class name. One map goes from EMV tag to field settings,
 * for placing a parsed tag value. The other is a set sorted by annotation index, giving the order
 * in which fields are read. Both are filled in the constructor and shared through the companion's
 * single instance.
 */
package by.sydetro.android.cardreader.parser.apdu.annotation

import by.sydetro.android.cardreader.iso7816emv.EmvTags
import by.sydetro.android.cardreader.iso7816emv.ITag
import by.sydetro.android.cardreader.model.EmvTransactionRecord
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import java.util.TreeSet

class AnnotationUtils {

    companion object {
        /**
         * Only these classes are scanned, so a record class must be listed here to get any
         * mappings.
         */
        val recordClasses = arrayOf<Class<*>>(
                EmvTransactionRecord::class.java
        )
        val instance = AnnotationUtils()
    }

    val tagMapsByClass: HashMap<String, HashMap<ITag, AnnotationData>>
    val sortedDataByClass: HashMap<String, TreeSet<AnnotationData>>

    init {
        tagMapsByClass = hashMapOf()
        sortedDataByClass = hashMapOf()
        for (clazz in recordClasses) {
            val tagToDataMap = hashMapOf<ITag, AnnotationData>()
            val sortedSet = TreeSet<AnnotationData>()
            for (field in clazz.declaredFields) {
                val data = AnnotationData()
                data.field = field
                // Set once here so reflective get and set calls on private fields work through the
                // stored Field object.
                field.isAccessible = true
                val annotation = field.getAnnotation(by.sydetro.android.cardreader.parser.apdu.annotation.Data::class.java)
                // Fields without the annotation are skipped and appear in neither map.
                if (annotation != null) {
                    data.dateStandard = annotation.dateStandard
                    data.format = annotation.format
                    data.index = annotation.index
                    data.readHexa = annotation.readHexa
                    data.size = annotation.size
                    if (annotation.tag.isNotEmpty()) {
                        data.tag = EmvTags.find(HexUtils.fromHexString(annotation.tag))
                    }
                    tagToDataMap.put(data.tag!!, data)
                    try {
                        // The map keeps the original and the set keeps a copy. Because the set
                        // compares by index, a second field with an index already present is not
                        // added to it.
                        sortedSet.add(data.clone() as AnnotationData)
                    } catch (e: CloneNotSupportedException) {
                    }
                }
            }
            sortedDataByClass.put(clazz.name, sortedSet)
            tagMapsByClass.put(clazz.name, tagToDataMap)
        }
    }
}
