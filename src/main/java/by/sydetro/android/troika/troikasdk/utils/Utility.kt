package by.sydetro.android.troika.troikasdk.utils

import unnamed.CommonUtils

/**
 * Sixteen digits become the first six, six stars and the last four. Fewer than six characters
 * throws.
 */
fun String.maskCardNumber() : String =
    CommonUtils.concatThree(
        this.substring(0, 6),
        "******",
        this.substring(this.length - 4)
    )

fun Array<ByteArray?>.isAllEmpty() = this.contentDeepEquals(arrayOfNulls(this.size))
