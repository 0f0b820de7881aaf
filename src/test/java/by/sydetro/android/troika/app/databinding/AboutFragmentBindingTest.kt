package by.sydetro.android.troika.app.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)   // off in every test: a sandbox with it on, made after one with it off, lacks the native runtime
class AboutFragmentBindingTest {
    @Test
    fun inflatesTheAboutLayoutThroughItsBinding() {
        val context = RuntimeEnvironment.getApplication()
        val binding = AboutFragmentBinding.inflate(LayoutInflater.from(context), FrameLayout(context))
        assertTrue(binding.root is ScrollView)
        assertEquals(binding.titleText, binding.root.findViewById(by.sydetro.android.troika.app.R.id.title_text))
        assertEquals(binding.contentWebView, binding.root.findViewById(by.sydetro.android.troika.app.R.id.contentWebView))
    }
}
