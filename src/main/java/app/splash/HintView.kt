package app.splash

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/** The empty or error state of a list: an image, a title and a detail line. */
class HintView(val hintImage: ImageView, private val title: TextView, private val detail: TextView) {
    fun show(@DrawableRes image: Int, @StringRes titleText: Int, @StringRes detailText: Int) {
        hintImage.setImageResource(image)
        title.setText(titleText)
        detail.setText(detailText)
        setVisibility(View.VISIBLE)
    }

    fun hide() = setVisibility(View.GONE)

    private fun setVisibility(visibility: Int) {
        hintImage.visibility = visibility
        title.visibility = visibility
        detail.visibility = visibility
    }
}
