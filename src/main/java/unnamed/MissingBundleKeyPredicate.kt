/*
 * Key predicate that answers true when the bundle lacks the key, whatever kind is; a null bundle
 * throws on the first call.
 */
package unnamed

import android.os.Bundle

class MissingBundleKeyPredicate(val kind: Int, val bundle: Bundle?) : (String) -> Boolean {
    override fun invoke(key: String): Boolean {
        val contains:Boolean
        when (kind){
            0 -> {
                contains = bundle!!.containsKey(key)
            }
            else -> {
                contains = bundle!!.containsKey(key)
            }
        }
        return !contains
    }
}
