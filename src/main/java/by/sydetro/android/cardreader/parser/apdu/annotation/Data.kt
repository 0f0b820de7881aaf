package by.sydetro.android.cardreader.parser.apdu.annotation

/**
 * Marks a field of a record read from a bank card; AnnotationUtils reads these attributes into
 * AnnotationData.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Data(
    val index: Int,
    val size: Int,
    val tag: String = "",
    val format: String = "",
    val dateStandard: Int = 0,
    val readHexa: Boolean = false
)
