/*
 * Entry point of the push client SDK. Constructing a PushClient stores its InitParams in the
 * shared CommonModule and reads the application and logger back from there. The topic,
 * token-deletion, availability and analytics helpers are built lazily from the ServiceLocator,
 * ServiceModule and PlatformModule singletons, and they share one coroutine scope. Instance
 * methods hand each request to a component and return a Task. The companion keeps a static
 * instance and forwards calls to it; if no instance is set, it returns a failed Task instead of
 * throwing.
 */
package ru.rustore.sdk.pushclient.entry

import android.app.Application
import android.util.Log

import com.vk.push.common.DefaultLogger
import com.vk.push.common.Logger
import com.vk.push.common.analytics.AnalyticsSenderProvider
import com.vk.push.common.component.PushTokenComponent
import com.vk.push.common.component.TopicComponent
import com.vk.push.common.logger.LoggerProvider
import com.vk.push.common.messaging.interceptor.PushInterceptorStoreProvider
import com.vk.push.common.token.OnNewPushTokenListenerStoreProvider
import com.vk.push.core.domain.usecase.CheckHostsAvailabilityUseCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.tasks.TaskHelper
import ru.rustore.sdk.pushclient.component.DeleteTokenComponent
import ru.rustore.sdk.pushclient.component.DeleteTokenComponentImpl
import ru.rustore.sdk.pushclient.component.PushAvailabilityComponent
import ru.rustore.sdk.pushclient.component.PushAvailabilityComponentImpl
import ru.rustore.sdk.pushclient.component.TopicComponentImpl
import ru.rustore.sdk.pushclient.di.CommonModule
import ru.rustore.sdk.pushclient.di.CoreModule
import ru.rustore.sdk.pushclient.di.DefaultParams
import ru.rustore.sdk.pushclient.di.PlatformModule
import ru.rustore.sdk.pushclient.di.ServiceLocator
import ru.rustore.sdk.pushclient.di.ServiceModule
import ru.rustore.sdk.pushclient.listener.ListenerStore
import ru.rustore.sdk.pushclient.store.InterceptorStore
import ru.rustore.sdk.pushclient.sync.HostsSyncComponent
import ru.rustore.sdk.pushclient.usecase.DeleteTokenUseCase
import ru.rustore.sdk.pushclient.usecase.GetHostsUseCase
import ru.rustore.sdk.pushclient.usecase.SendAnalyticsUseCase
import ru.rustore.sdk.pushclient.usecase.SubscribeToTopicUseCase
import ru.rustore.sdk.pushclient.usecase.SyncHostsUseCase
import ru.rustore.sdk.pushclient.usecase.UnsubscribeFromTopicUseCase

class PushClient(params: InitParams) : TopicComponent, DeleteTokenComponent, PushAvailabilityComponent,
    PushTokenComponent, PushInterceptorStoreProvider, OnNewPushTokenListenerStoreProvider,
    AnalyticsSenderProvider, LoggerProvider {

    var job: Job? = null

    val application: Application

    val logger: Logger

    init {
        // Registers the params once, re-checking under the lock
        if (CommonModule.params != params) {
            synchronized(CommonModule) {
                if (CommonModule.params != params) {
                    // The comparison uses equals, not identity, so an equal params object leaves
                    // the stored value alone. A different one replaces it for every reader of
                    // CommonModule.
                    CommonModule.params = params
                }
            }
        }
        // The application is read from the shared module, not from the constructor argument, so it
        // reflects whatever CommonModule holds after the write above.
        application = CommonModule.requireParams().application
        // Falls back to a DefaultLogger tagged "VkpnsClientSdk" when the shared params or their
        // logger are null.
        logger = CommonModule.params?.logger ?: DefaultLogger("VkpnsClientSdk")
    }

    val analyticsSender by lazy { ServiceLocator.provideAnalyticsSender() }

    val interceptorStore by lazy {
        // The check runs once, on first access. Later accesses reuse the same store without
        // checking again.
        check(CommonModule.params != null) { "CommonModule.init() must be called before accessing its members" }
        InterceptorStore()
    }

    val preferences by lazy { ServiceLocator.preferences }

    val sendAnalyticsUseCase by lazy {
        SendAnalyticsUseCase(
            ServiceLocator.appRepository,
            ServiceLocator.configStore,
            ServiceLocator.provideAnalyticsSender(),
            scope,
            logger,
        )
    }

    /**
     * Both use cases share this client's logger. Hosts are read through the host repository and
     * synced through the API client together with device info.
     */
    val hostsSyncComponent by lazy {
        val getHostsUseCase = GetHostsUseCase(ServiceLocator.hostRepository)
        val syncHostsUseCase = SyncHostsUseCase(
            ServiceLocator.provideApiClient(),
            ServiceLocator.deviceInfoProvider,
            logger,
        )
        HostsSyncComponent(getHostsUseCase, syncHostsUseCase, logger)
    }

    val messageRepository by lazy { ServiceLocator.messageRepository }

    val messageHandler by lazy { PlatformModule.provideMessageHandler() }

    val tokenManager: TokenManager by lazy { ServiceModule.tokenManager }

    /**
     * The settings sit on top of the same ServiceLocator preferences that the preferences property
     * exposes.
     */
    val clientSettings by lazy { ClientSettings(ServiceLocator.preferences, DefaultParams(1, null), logger) }

    val topicComponent: TopicComponent by lazy {
        val subscribeUseCase = SubscribeToTopicUseCase(ServiceLocator.topicRepository)
        val unsubscribeUseCase = UnsubscribeFromTopicUseCase(ServiceLocator.topicRepository)
        TopicComponentImpl(scope, subscribeUseCase, unsubscribeUseCase, logger)
    }

    val deleteTokenComponent by lazy {
        // The callback gets this client, so deletion results are reported back to this instance.
        val callback = TokenDeletionCallback(this@PushClient, null)
        DeleteTokenComponentImpl(scope, callback, DeleteTokenUseCase(ServiceLocator.tokenRepository), logger)
    }

    val pushAvailabilityComponent: PushAvailabilityComponent by lazy {
        PushAvailabilityComponentImpl(
            scope,
            CheckHostsAvailabilityUseCase(ServiceLocator.packagesRepository),
            logger,
        )
    }

    /**
     * The lazy components above capture this scope. This works because lazy blocks run only on
     * first access, after the constructor has initialized the scope. Dispatchers.Default keeps
     * component work off the caller's thread.
     */
    val scope = CoroutineScope(Dispatchers.Default)

    /**
     * The first call builds pushAvailabilityComponent, and later calls reuse it.
     */
    override fun checkPushAvailability(): Task<Unit> {
        return pushAvailabilityComponent.checkPushAvailability()
    }

    override fun subscribeToTopic(topic: String): Task<Unit> {
        return topicComponent.subscribeToTopic(topic)
    }

    /**
     * The listener store comes from CoreModule, so every client shares it.
     */
    override fun getListenerStore(): ListenerStore = CoreModule.listenerStore

    /**
     * Task.create pairs a Task with the provider that completes it. The Task is returned at once
     * and finished later from the IO coroutine. For example, a cached "abc" completes the Task
     * immediately. A null, "" or "  " value falls through to fetchToken, which is handed the
     * provider to complete.
     */
    fun getToken(): Task<String> {
        val (task, resultProvider) = Task.create<String>()
        logger.info("Get token requested")
        scope.launch(Dispatchers.IO) {
            val token = tokenManager.getCachedToken()
            if (!token.isNullOrBlank()) {
                resultProvider.setResult(token)
                return@launch
            }
            // No usable cached token: request a new one through the registered client
            getInstance().tokenManager.fetchToken(resultProvider)
        }
        return task
    }

    override fun unsubscribeFromTopic(topic: String): Task<Unit> {
        return topicComponent.unsubscribeFromTopic(topic)
    }

    companion object : TopicComponent, DeleteTokenComponent, PushAvailabilityComponent, PushTokenComponent {

        @JvmField
        var instance: PushClient? = null

        /**
         * Throws IllegalStateException with the init hint when no instance is set. The companion's
         * forwarding methods avoid this by checking for null first.
         */
        fun getInstance(): PushClient =
            checkNotNull(instance) {
                "Client SDK is not initialized, did you call init method in your Application class?"
            }

        /**
         * When no instance is set, this logs a warning under the SDK tag and returns an
         * already-failed Task carrying IllegalStateException, so the caller gets the error through
         * the Task rather than as a thrown exception.
         */
        override fun checkPushAvailability(): Task<Unit> {
            if (instance != null) {
                return getInstance().checkPushAvailability()
            }
            Log.w(
                "VkpnsClientSdk",
                "Client SDK is not initialized, did you call init method in your Application class?",
            )
            return TaskHelper.failed(IllegalStateException("Client SDK is not initialized, did you call init method in your Application class?"))
        }

        /**
         * Same guard as checkPushAvailability: forward to the instance if it exists, otherwise
         * warn and return a failed Task.
         */
        override fun subscribeToTopic(topic: String): Task<Unit> {
            if (instance != null) {
                return getInstance().subscribeToTopic(topic)
            }
            Log.w(
                "VkpnsClientSdk",
                "Client SDK is not initialized, did you call init method in your Application class?",
            )
            return TaskHelper.failed(IllegalStateException("Client SDK is not initialized, did you call init method in your Application class?"))
        }

        /**
         * Mirrors subscribeToTopic. When no instance is set, unsubscribing fails through the
         * returned Task, not with a thrown exception.
         */
        override fun unsubscribeFromTopic(topic: String): Task<Unit> {
            if (instance != null) {
                return getInstance().unsubscribeFromTopic(topic)
            }
            Log.w(
                "VkpnsClientSdk",
                "Client SDK is not initialized, did you call init method in your Application class?",
            )
            return TaskHelper.failed(IllegalStateException("Client SDK is not initialized, did you call init method in your Application class?"))
        }
    }
}
