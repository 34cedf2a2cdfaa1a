package app.recommended

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.sticker.pack.PreferenceHelper
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.TestServer
import com.`milavia`.sticker.maker.detail.StickerDetailActivity
import com.`milavia`.sticker.maker.recommended.activity.RecommendedActivity
import org.junit.Assert.assertEquals
import com.`milavia`.sticker.maker.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class RecommendedTest {

    @Test
    fun aTagsPacksListAndATapOpensTheDetail() {
        TestServer.get()
        PreferenceHelper.putString("dialog_sticker_show_date", "")
        val intent = Intent(FunApplication.getContext(), RecommendedActivity::class.java).putExtra("tag", "dog")
        val screen = Robolectric.buildActivity(RecommendedActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rvStickers)
        idleUntil { screen.stickerAdapter.data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(listOf("dogs"), screen.stickerAdapter.data.map { it.key })
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(StickerDetailActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
