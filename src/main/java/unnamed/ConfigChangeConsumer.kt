/*
 * Routes one callback value to a target chosen by kind. Kinds 0 to 3 cast the target to
 * FragmentManager and forward a configuration, an Int level, multi-window info or
 * picture-in-picture info, each only while M() returns true. Any other kind casts the target to a
 * BufferedChannel and passes a WindowLayoutInfo to j. The value's type must match kind, or the
 * casts throw ClassCastException.
 */
package unnamed

import androidx.core.util.Consumer
import androidx.fragment.app.FragmentManager
import androidx.window.layout.WindowLayoutInfo
import androidx.core.app.MultiWindowModeChangedInfo
import androidx.core.app.PictureInPictureModeChangedInfo
import android.content.res.Configuration
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.SendChannel

class ConfigChangeConsumer(
    private val target: Any,
    private val kind: Int
) : Consumer<Any?> {
    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val fragmentManager = target as FragmentManager
                val newConfig = value as Configuration
                if (fragmentManager.M()) {
                    fragmentManager.i(false, newConfig)
                }
            }

            1 -> {
                val fragmentManager = target as FragmentManager
                val level = value as Int
                // Level values other than 80 are ignored, so only that exact level reaches
                // m(false).
                if (fragmentManager.M() && level == 80) {
                    fragmentManager.m(false)
                }
            }

            2 -> {
                val fragmentManager = target as FragmentManager
                val info = value as MultiWindowModeChangedInfo
                if (fragmentManager.M()) {
                    fragmentManager.n(info.a, false)
                }
            }

            3 -> {
                val fragmentManager = target as FragmentManager
                val info = value as PictureInPictureModeChangedInfo
                if (fragmentManager.M()) {
                    fragmentManager.s(info.a, false)
                }
            }

            else -> {
                // The channel is held through its SendChannel type, and this unchecked cast can't
                // verify the element type at runtime.
                @Suppress("UNCHECKED_CAST")
                val producerScope: SendChannel<WindowLayoutInfo> =
                    target as BufferedChannel<WindowLayoutInfo>
                producerScope.j(value as WindowLayoutInfo)
            }
        }
    }
}
