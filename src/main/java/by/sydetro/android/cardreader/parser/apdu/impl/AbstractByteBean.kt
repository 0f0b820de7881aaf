/*
 * Generic base for byte-parsed data beans, joining the AbstractData model with the IFile marker.
 */
package by.sydetro.android.cardreader.parser.apdu.impl

import by.sydetro.android.cardreader.model.AbstractData
import by.sydetro.android.cardreader.parser.apdu.IFile

abstract class AbstractByteBean<T> : AbstractData(), IFile {
    companion object {
        private val serialVersionUID = -2016039522844322383L
    }
}
