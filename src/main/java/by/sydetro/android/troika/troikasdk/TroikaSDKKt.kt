/*
 * Joins the non-null array slots as "index: value;" entries and hex-encodes byte arrays, so [null,
 * 5] gives "1: 5;".
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.utils.HexUtils

fun Array<Any?>.formatArray(): String = StringBuilder().let { sb ->
  indices.forEach { index ->
    this[index]?.let {
      if (it is ByteArray) sb.append("$index: " + HexUtils.toHexString(it) + ";")
      else sb.append("$index: $it;")
    }
  }
  sb.toString()
}
