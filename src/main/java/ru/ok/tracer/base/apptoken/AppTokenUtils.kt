/*
 * Looks up a string resource by name in the app's own package, returning null when no resource has
 * that name.
 */
package ru.ok.tracer.base.apptoken

import android.content.Context

object AppTokenUtils {

    fun getStringByName(context: Context, stringName: String): String? {
        val packageName = context.packageName
        val resources = context.resources
        val id = resources.getIdentifier(stringName, "string", packageName)
        // getIdentifier gives 0 for no match, so this returns null before getString would throw.
        if (id == 0) {
            return null
        }
        return resources.getString(id)
    }

}
