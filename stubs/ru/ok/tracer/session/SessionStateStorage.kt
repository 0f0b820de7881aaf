// Stand-in for OK Tracer's session storages (not served): this process's session and its system state, and the report tags.
package ru.ok.tracer.session

import java.util.UUID
import ru.ok.tracer.SystemState
import ru.ok.tracer.crash.report.Tag

class SessionStateStorage internal constructor(private val properties: () -> Map<String, String>) {
    private val sessionUuid = UUID.randomUUID().toString()

    /** This process's session id. */
    fun getCurrentSessionStateData(): String = sessionUuid

    fun getCurrentSystemStateData(): SystemState = SystemState.current(sessionUuid, properties())
}

class TagsStorage internal constructor() {
    private val tags = LinkedHashSet<Tag>()

    fun getTags(): List<Tag> = synchronized(tags) { tags.toList() }
}
