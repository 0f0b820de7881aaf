// Stand-in for the part of OK Tracer's executors (not served) that the in-tree unnamed/NamedThreadFactory names: thread names.
package unnamed

object TracerExecutorService {
    fun getTracerExecutorName(index: Int, prefix: String): String = prefix + index
}
