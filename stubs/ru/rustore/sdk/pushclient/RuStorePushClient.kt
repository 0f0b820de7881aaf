// Stand-in for RuStore's push client entry (ru.rustore.sdk:pushclient, not served): sets up the in-tree PushClient, which hands out a token.
package ru.rustore.sdk.pushclient

import android.app.Application
import com.vk.push.common.Logger
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.tasks.TaskHelper
import ru.rustore.sdk.pushclient.common.logger.DefaultLogger
import ru.rustore.sdk.pushclient.entry.InitParams
import ru.rustore.sdk.pushclient.entry.PushClient
import ru.rustore.sdk.pushclient.provider.AbstractRuStorePushClientParams

object RuStorePushClient {
    @Volatile
    var isInitialized: Boolean = false
        private set

    fun init(
        application: Application,
        projectId: String,
        logger: Logger = DefaultLogger("RuStorePushClient"),
        params: AbstractRuStorePushClientParams? = null,
    ) {
        params?.context = application
        PushClient.instance = PushClient(InitParams(application, projectId, logger, params))
        isInitialized = true
    }

    /** This installation's push token: the stored one, else a new one. */
    fun getToken(): Task<String> =
        PushClient.instance?.getToken()
            ?: TaskHelper.failed(IllegalStateException("RuStorePushClient.init() must be called before accessing its methods."))
}
