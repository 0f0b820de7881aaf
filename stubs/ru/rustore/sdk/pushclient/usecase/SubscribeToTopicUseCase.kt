// Stand-in for RuStore push's use cases (not served): topic subscription kept in the topic store; the host-side ones are plain.
package ru.rustore.sdk.pushclient.usecase

import com.vk.push.common.Logger
import kotlinx.coroutines.CoroutineScope
import ru.rustore.sdk.pushclient.di.AnalyticsSender
import ru.rustore.sdk.pushclient.di.ApiClient
import ru.rustore.sdk.pushclient.di.AppRepository
import ru.rustore.sdk.pushclient.di.ConfigStore
import ru.rustore.sdk.pushclient.di.DeviceInfoProvider
import ru.rustore.sdk.pushclient.di.HostRepository
import ru.rustore.sdk.pushclient.di.TokenStorage
import ru.rustore.sdk.pushclient.di.TopicStorage

class SubscribeToTopicUseCase(private val topics: TopicStorage) {
    operator fun invoke(topic: String) = topics.add(topic)
}

class UnsubscribeFromTopicUseCase(private val topics: TopicStorage) {
    operator fun invoke(topic: String) = topics.remove(topic)
}

class DeleteTokenUseCase(val tokens: TokenStorage)

class GetHostsUseCase(val hosts: HostRepository)

class SyncHostsUseCase(val apiClient: ApiClient, val deviceInfo: DeviceInfoProvider, val logger: Logger)

class SendAnalyticsUseCase(
    val apps: AppRepository,
    val config: ConfigStore,
    val sender: AnalyticsSender,
    val scope: CoroutineScope,
    val logger: Logger,
)
