// Stand-in for RuStore push's service locator and modules (not served): the stores the in-tree PushClient uses, kept in the app's preferences; the push host is the app itself.
package ru.rustore.sdk.pushclient.di

import android.content.Context
import android.content.SharedPreferences
import com.vk.push.core.domain.usecase.PackagesRepository
import ru.rustore.sdk.pushclient.entry.InitParams
import ru.rustore.sdk.pushclient.entry.TokenManager
import ru.rustore.sdk.pushclient.listener.ListenerStore
import ru.rustore.sdk.pushclient.token.LocalTokenApi

object CommonModule {
    @Volatile
    var params: InitParams? = null

    fun requireParams(): InitParams = checkNotNull(params) { "CommonModule.init() must be called before accessing its members" }
}

object CoreModule {
    val listenerStore: ListenerStore by lazy { ListenerStore() }
}

class DefaultParams(val version: Int, val value: String?)

/** This installation's push token. */
class TokenStorage internal constructor(private val preferences: SharedPreferences) {
    var token: String?
        get() = preferences.getString("token", null)
        set(value) = preferences.edit().putString("token", value).apply()
}

/** The topics this installation is subscribed to. */
class TopicStorage internal constructor(private val preferences: SharedPreferences) {
    fun add(topic: String) = update { it + topic }

    fun remove(topic: String) = update { it - topic }

    fun topics(): Set<String> = preferences.getStringSet("topics", emptySet())!!

    private fun update(change: (Set<String>) -> Set<String>) = synchronized(this) {
        preferences.edit().putStringSet("topics", change(topics())).apply()
    }
}

// Pieces of the push host (another app, reached by IPC) that the in-tree PushClient names; the stand-in host needs none of them.
class AnalyticsSender internal constructor()
class AppRepository internal constructor()
class ConfigStore internal constructor()
class HostRepository internal constructor()
class ApiClient internal constructor()
class DeviceInfoProvider internal constructor()
class MessageRepository internal constructor()
class MessageHandler internal constructor()

object ServiceLocator {
    private val context: Context get() = CommonModule.requireParams().application

    val preferences: SharedPreferences by lazy { context.getSharedPreferences("rustore_push_client", Context.MODE_PRIVATE) }

    val tokenRepository: TokenStorage by lazy { TokenStorage(preferences) }

    val topicRepository: TopicStorage by lazy { TopicStorage(preferences) }

    /** Pushes come through the stand-in host in this app: the app's own package is the host. */
    val packagesRepository: PackagesRepository = object : PackagesRepository {
        override fun getHostPackages(): List<String> = listOf(context.packageName)
    }

    val appRepository = AppRepository()
    val configStore = ConfigStore()
    val hostRepository = HostRepository()
    val deviceInfoProvider = DeviceInfoProvider()
    val messageRepository = MessageRepository()

    fun provideAnalyticsSender() = AnalyticsSender()

    fun provideApiClient() = ApiClient()
}

object ServiceModule {
    val tokenManager: TokenManager by lazy {
        TokenManager(ServiceLocator.tokenRepository, LocalTokenApi(), CommonModule.requireParams().params)
    }
}

object PlatformModule {
    fun provideMessageHandler() = MessageHandler()
}
