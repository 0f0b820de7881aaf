/*
 * Searches an enum class's constants one by one for the first whose key matches the value. A value
 * with no match is logged at debug level and gives null.
 */
package by.sydetro.android.cardreader.utils

import by.sydetro.android.cardreader.model.enums.IKeyEnum
import timber.log.Timber

object EnumUtils {
    @JvmStatic
    fun findByKey(classVariable: Class<out IKeyEnum>, value: Int): IKeyEnum? {
        for (e in classVariable.enumConstants) {
            if (e.key == value) {
                return e
            }
        }
        Timber.tag(classVariable.simpleName)
        Timber.d("Unknow value: " + value + " for Enum:" + classVariable.name)
        return null
    }
}
