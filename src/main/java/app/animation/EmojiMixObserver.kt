package app.animation

import android.content.Intent
import androidx.lifecycle.Observer
import com.`milavia`.sticker.maker.emojimix.EmojiMixActivity
import com.`milavia`.sticker.maker.emojimix.EmojiMixResultActivity

/** A new pair from the wheels opens its mix on the result screen. */
class EmojiMixObserver(private val activity: EmojiMixActivity) : Observer<Pair<String, String>> {
    override fun onChanged(value: Pair<String, String>) {
        activity.pendingPair = value
        activity.startActivity(
            Intent(activity, EmojiMixResultActivity::class.java)
                .putExtra("first_mix_emoji", value.first)
                .putExtra("second_mix_emoji", value.second)
        )
    }
}
