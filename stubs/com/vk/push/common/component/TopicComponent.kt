// Stand-in for the VK push SDK's client components (not served): topic subscription, and the push-token marker.
package com.vk.push.common.component

import ru.rustore.sdk.core.tasks.Task

interface TopicComponent {
    fun subscribeToTopic(topic: String): Task<Unit>

    fun unsubscribeFromTopic(topic: String): Task<Unit>
}

interface PushTokenComponent
