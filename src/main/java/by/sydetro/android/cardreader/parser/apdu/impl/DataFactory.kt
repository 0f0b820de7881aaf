/*
 * Declares an empty class with no members or behaviour.
 */
package by.sydetro.android.cardreader.parser.apdu.impl

class DataFactory
