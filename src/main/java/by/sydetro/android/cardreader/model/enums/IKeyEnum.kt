package by.sydetro.android.cardreader.model.enums

/**
 * An enum whose constants carry an int key; EnumUtils.findByKey looks a constant up by it.
 */
interface IKeyEnum {
    val key: Int
}
