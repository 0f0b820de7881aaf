// Stand-in for RuStore push's client params base (not served): what an app gives the push client (its logger, its client id).
package ru.rustore.sdk.pushclient.provider

import android.content.Context
import com.vk.push.common.Logger
import com.vk.push.common.clientid.ClientIdCallback

abstract class AbstractRuStorePushClientParams(context: Context?) {
    /** The application, set by RuStorePushClient.init when these params are given to it. */
    lateinit var context: Context

    init {
        if (context != null) this.context = context
    }

    abstract fun getLogger(): Logger

    abstract fun getClientIdCallback(): ClientIdCallback?
}
