/*
 * Holds one field's settings from its Data annotation together with the reflected Field, so a
 * record class can be read field by field. Instances sort and test equal by index alone, which
 * lets a TreeSet hold them in reading order.
 */
package by.sydetro.android.cardreader.parser.apdu.annotation

import by.sydetro.android.cardreader.iso7816emv.ITag
import java.lang.reflect.Field

class AnnotationData : Comparable<AnnotationData>, Cloneable {
    var size = 0
    var index = 0
    var readHexa = false
    var tag: ITag? = null
    var field: Field? = null //we might share the field instance!!!
    var dateStandard = 0
    var format: String? = null
    var flagged = false

    /**
     * The copy shares the same Field and tag objects with the source, and flagged keeps its
     * default false.
     */
    public override fun clone(): Any {
        val cloned = AnnotationData()
        cloned.dateStandard = dateStandard
        cloned.field = field
        cloned.format = format
        cloned.index = index
        cloned.readHexa = readHexa
        cloned.size = size
        cloned.tag = tag

        return cloned
    }

    /**
     * For example, index 2 sorts before index 5, and two entries with the same index compare as 0.
     */
    public override fun compareTo(other: AnnotationData): Int {
        return index.compareTo(other.index)
    }

    override fun equals(`object`: Any?): Boolean {
        return if (`object` is AnnotationData) {
            this.index == `object`.index
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result: Int
        result = size * 31 + index
        result = result * 31 + readHexa.hashCode()
        result = result * 31 + (field?.hashCode() ?: 0)
        result = result * 31 + dateStandard
        result = result * 31 + (format?.hashCode() ?: 0)
        result = result * 31 + (tag?.hashCode() ?: 0)
        result = result * 31 + flagged.hashCode()
        return result
    }
}
