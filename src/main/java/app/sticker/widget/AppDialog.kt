/*
 * Builder collects the layout, theme, size, cancelable flag and click listeners. build then
 * inflates the layout, creates the dialog and applies them all at once. findView later reaches
 * views inside that inflated root.
 */
package app.sticker.widget

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A dialog built from a layout, with a size, a theme and click handlers for some of its views. */
class AppDialog private constructor(activity: Activity, theme: Int, private val root: View) : Dialog(activity, theme) {
    fun findView(id: Int): View? = root.findViewById(id)

    class Builder(private val activity: Activity) {
        private var cancelable = true
        // Starts at 0, so setLayout has to be called before build.
        private var layout = 0
        private var theme = 0
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
        private var width = ViewGroup.LayoutParams.MATCH_PARENT
        private val clicks = LinkedHashMap<Int, View.OnClickListener>()

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun setLayout(layout: Int) = apply { this.layout = layout }
        fun setTheme(theme: Int) = apply { this.theme = theme }
        fun setHeight(height: Int) = apply { this.height = height }
        fun setWidth(width: Int) = apply { this.width = width }
        // When a listener is set again for the same id, the later one replaces the earlier one.
        fun setOnClick(id: Int, listener: View.OnClickListener) = apply { clicks[id] = listener }

        fun build(): AppDialog {
            val root = LayoutInflater.from(activity).inflate(layout, null)
            val dialog = AppDialog(activity, theme, root)
            dialog.setContentView(root)
            dialog.setCancelable(cancelable)
            // Applied after setContentView. By default the dialog fills the width and wraps its
            // content in height.
            dialog.window?.setLayout(width, height)
            // An id that is missing from the layout is skipped without error.
            clicks.forEach { (id, listener) -> root.findViewById<View>(id)?.setOnClickListener(listener) }
            return dialog
        }
    }

    /**
     * width gives 972 pixels on a 1080-pixel-wide screen; height ignores the activity.
     */
    companion object {
        /** The dialog height the app uses: wrap its content. */
        @JvmStatic
        fun height(activity: Activity): Int = ViewGroup.LayoutParams.WRAP_CONTENT

        /** The dialog width the app uses: 90% of the screen. */
        @JvmStatic
        fun width(activity: Activity): Int = (activity.resources.displayMetrics.widthPixels * 0.9f).toInt()
    }
}
