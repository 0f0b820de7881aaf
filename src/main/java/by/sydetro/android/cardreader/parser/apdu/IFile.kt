package by.sydetro.android.cardreader.parser.apdu

/**
 * Base Interface for binary structured files interpreters.
 */
interface IFile
