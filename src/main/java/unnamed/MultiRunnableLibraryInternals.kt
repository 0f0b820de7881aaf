package unnamed

import androidx.profileinstaller.DeviceProfileWriter

/**
 * The library-internal parts of [MultiRunnable] (profileinstaller), moved aside verbatim. The real
 * libraries never call these; the file stays out of the build (build/outside-build.txt).
 */
class MultiRunnableLibraryInternals(val receiver: Any?, val argument: Any?, val index: Int, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val writer = receiver as DeviceProfileWriter
                val profile = argument
                writer.b.b(index, profile)
                return
            }
        }
    }
}
