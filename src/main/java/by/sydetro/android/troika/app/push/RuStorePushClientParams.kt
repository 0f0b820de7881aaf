/*
 * Supplies the RuStore push client's parameters: a DefaultLogger named ruPush, as
 * PushServiceGeneral uses, and a client-id callback built as a DispatchingCallback on this
 * instance.
 */
package by.sydetro.android.troika.app.push

import com.vk.push.common.clientid.ClientIdCallback

import ru.rustore.sdk.pushclient.common.logger.DefaultLogger
import ru.rustore.sdk.pushclient.provider.AbstractRuStorePushClientParams

import unnamed.DispatchingCallback

class RuStorePushClientParams protected constructor() : AbstractRuStorePushClientParams(null) {
    override fun getLogger(): DefaultLogger = DefaultLogger("ruPush")

    override fun getClientIdCallback(): ClientIdCallback = DispatchingCallback(this, 27)
}
