// Stand-in for RuStore push's client components (not served): push availability, topics and token deletion of PushClient.
package ru.rustore.sdk.pushclient.component

import com.vk.push.common.Logger
import com.vk.push.common.component.TopicComponent
import com.vk.push.core.domain.usecase.CheckHostsAvailabilityUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.tasks.TaskHelper
import ru.rustore.sdk.pushclient.entry.TokenDeletionCallback
import ru.rustore.sdk.pushclient.usecase.DeleteTokenUseCase
import ru.rustore.sdk.pushclient.usecase.SubscribeToTopicUseCase
import ru.rustore.sdk.pushclient.usecase.UnsubscribeFromTopicUseCase

interface PushAvailabilityComponent {
    fun checkPushAvailability(): Task<Unit>
}

interface DeleteTokenComponent

class PushAvailabilityComponentImpl(
    private val scope: CoroutineScope,
    private val checkHostsAvailability: CheckHostsAvailabilityUseCase,
    private val logger: Logger,
) : PushAvailabilityComponent {
    override fun checkPushAvailability(): Task<Unit> =
        if (checkHostsAvailability()) TaskHelper.succeeded(Unit)
        else TaskHelper.failed(IllegalStateException("No push host is available"))
}

class TopicComponentImpl(
    private val scope: CoroutineScope,
    private val subscribe: SubscribeToTopicUseCase,
    private val unsubscribe: UnsubscribeFromTopicUseCase,
    private val logger: Logger,
) : TopicComponent {
    override fun subscribeToTopic(topic: String): Task<Unit> = run { subscribe(topic) }

    override fun unsubscribeFromTopic(topic: String): Task<Unit> = run { unsubscribe(topic) }

    private fun run(action: () -> Unit): Task<Unit> {
        val (task, provider) = Task.create<Unit>()
        scope.launch {
            try {
                action()
                provider.setResult(Unit)
            } catch (e: Exception) {
                logger.error("Topic operation failed", e)
                provider.setException(e)
            }
        }
        return task
    }
}

class DeleteTokenComponentImpl(
    val scope: CoroutineScope,
    val callback: TokenDeletionCallback,
    val deleteToken: DeleteTokenUseCase,
    val logger: Logger,
) : DeleteTokenComponent
