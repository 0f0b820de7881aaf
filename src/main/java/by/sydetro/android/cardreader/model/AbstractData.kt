package by.sydetro.android.cardreader.model

import java.io.Serializable

/**
 * Base of the data read from a bank card.
 */
abstract class AbstractData : Serializable
