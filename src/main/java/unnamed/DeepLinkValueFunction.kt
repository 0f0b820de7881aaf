/*
 * Returns a value derived from a NavDeepLink, with kind choosing which one. Kinds 0 and 5 compile
 * a pattern string into a case-insensitive Regex. Any other kind outside 0 to 5 compiles one
 * case-sensitively. Kind 1 gives a Boolean, kind 2 a pair of argument names and regex text taken
 * from the link's fragment, and kinds 3 and 4 read the two halves of link.j's pair. A missing
 * source gives null, except for kind 3.
 */
package unnamed

import androidx.navigation.NavDeepLink
import androidx.navigation.NavUriUtils
import kotlin.text.Regex

class DeepLinkValueFunction(val link: NavDeepLink, val kind: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // A null pattern gives null, but text that is not valid regex syntax makes Regex
                // throw PatternSyntaxException.
                return link.e?.let {
                    Regex(it, RegexOption.IGNORE_CASE)
                }
            }
            1 -> {
                // When link.a is null the && short-circuits to false, so the !! never meets null.
                return link.a != null &&
                        NavDeepLink.v.d(link.a!!)
            }
            2 -> {
                val uri = link.a
                if (uri != null) {
                    val navLinkUri = NavUriUtils.b(uri)
                    navLinkUri.fragment?.let {
                        val queryArgsList = ArrayList<String>()
                        val fragmentRegex = StringBuilder()
                        // The two buffers start empty and are returned after this call, so
                        // whatever NavDeepLink.a writes into them is the result.
                        NavDeepLink.a(it, queryArgsList, fragmentRegex)
                        return Pair(queryArgsList, fragmentRegex.toString())
                    }
                }
                // Both a null link.a and a URI with no fragment end here.
                return null
            }
            3 -> {
                val value = link.j.value?.first
                // If the pair is null, kind 3 returns an empty list, while kind 4 returns null.
                return value ?: arrayListOf<Any>()
            }
            4 -> {
                return link.j.value?.second
            }
            5 -> {
                return link.l.value?.let {
                    Regex(it, RegexOption.IGNORE_CASE)
                }
            }
            else -> {
                // Every kind outside 0 to 5, negatives included, lands here. Unlike kinds 0 and 5,
                // this regex is case-sensitive.
                return link.n?.let {
                    Regex(it)
                }
            }
        }
    }
}
