/*
 * On each child fragment attach, removes the fragment's tag from navigator.e and navigator.g, and
 * only when the removal from e succeeds passes navigator.f to the fragment's lifecycle.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.navigation.fragment.DialogFragmentNavigator

class FragmentTagCleaner(val navigator: DialogFragmentNavigator) : FragmentOnAttachListener {
  override fun onAttachFragment(fm: FragmentManager, childFragment: Fragment) {
    val navigator = this.navigator
    if (navigator.e.remove(childFragment.tag)) {
      childFragment.lifecycle.a(navigator.f)
    }
    navigator.g.remove(childFragment.tag)
  }
}
