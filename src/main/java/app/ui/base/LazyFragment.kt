package app.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * A page that learns when it becomes visible to the user and when it is hidden, and drops its
 * data when its view goes away.
 */
abstract class LazyFragment : Fragment() {
    private var visibleToUser = false

    val lifecycleActivity: FragmentActivity?
        get() = activity

    open fun onVisibilityChanged(visible: Boolean) {}

    abstract fun releaseData()

    override fun onResume() {
        super.onResume()
        updateVisibility()
    }

    override fun onPause() {
        super.onPause()
        updateVisibility()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        updateVisibility()
    }

    private fun updateVisibility() {
        val visible = isResumed && !isHidden && (parentFragment?.isHidden != true)
        if (visible != visibleToUser) {
            visibleToUser = visible
            onVisibilityChanged(visible)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseData()
    }
}
