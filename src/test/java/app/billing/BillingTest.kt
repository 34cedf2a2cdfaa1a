/*
 * Robolectric tests of the subscription screen and BillingManager. The screen builds its plan rows
 * from BillingClient's catalogue, and setCatalogue swaps that catalogue for the third test, which
 * resets it in finally. The first test shows that the two plans appear, that choosing one changes
 * the policy text, and that pressing start leaves the user unsubscribed. The second test feeds
 * purchases straight into updateSubscriptionState and reads the flag on the manager and a bit on a
 * stored pack.
 */
package app.billing

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sticker.repository.StickerLocalRepository
import android.view.View
import android.widget.ProgressBar
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.json.JSONArray
import org.robolectric.shadows.ShadowToast
import com.`milavia`.sticker.maker.FunApplication
import com.`milavia`.sticker.maker.data.model.StickerPack
import com.`milavia`.sticker.maker.subscription.SubscriptionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.`milavia`.sticker.maker.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import wasticker.animated.sticker.R

@RunWith(RobolectricTestRunner::class)
class BillingTest {

    @Test
    fun screenShowsTheCataloguePlansAndBuyEndsUnbought() {
        val screen = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        val plans = screen.findViewById<RecyclerView>(R.id.plansRV)
        // Three seconds of idling let the catalogue arrive; the wait then needs both rows to exist
        // and the second holder to be laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        idleUntil { plans.adapter?.itemCount == 2 && plans.findViewHolderForAdapterPosition(1) != null }
        // Titles are compared as a set, so the order of the plans does not matter.
        val titles = (0..1).map { plans.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.planTitleTV).text.toString() }
        assertEquals(setOf(screen.getString(R.string.sub_one_year), screen.getString(R.string.sub_one_month)), titles.toSet())
        val policy = screen.findViewById<TextView>(R.id.policyTV)
        val before = policy.text.toString()
        plans.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Selecting the second plan is shown only by a change in the policy text.
        idleUntil { policy.text.toString() != before }

        screen.findViewById<TextView>(R.id.startTV).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the purchase flow has run, the screen is still open and the manager still reports
        // that the user is not subscribed.
        assertFalse(screen.isFinishing)
        assertFalse(BillingManager.Companion.getInstance(screen).subscribed)
    }

    @Test
    fun aSubscriptionPastTheSignatureCheckUnlocksStoredPacksUntilItEnds() {
        val pack = StickerPack("", "Plain", "pub", "tray.png", "", "", "", "", "", "1", false)
        pack.key = "plain"
        // The pack is stored under "online", so the subscription update reaches it through the
        // repository.
        StickerLocalRepository.addPack("online", pack)
        val billing = BillingManager.Companion.getInstance(FunApplication.getContext())
        val purchase = Purchase("{\"productIds\":[\"app_full_sub_monthly\"],\"purchaseToken\":\"t\"}", "sig")
        // the stand-in's purchases carry no valid signature, so the test starts behind the app's check
        billing.updateSubscriptionState(listOf(purchase))
        // A monthly purchase sets subscribed and turns on bit 0x10 of the stored pack's
        // unlockedType.
        assertTrue(billing.subscribed)
        assertEquals(0x10, pack.unlockedType and 0x10)
        // An empty purchase list clears both the flag and the bit.
        billing.updateSubscriptionState(emptyList())
        assertFalse(billing.subscribed)
        assertEquals(0, pack.unlockedType and 0x10)
    }

    @Test
    fun aCatalogueWithOnlyAnOlderPlanSaysItIsAlreadySubscribed() {
        // Only full_sub_yearly is in the catalogue, and the screen offers no plan for it.
        BillingClient.setCatalogue(JSONArray("""[{"productId": "full_sub_yearly", "type": "subs", "title": "Old",
            "price": "$19.99", "price_amount_micros": 19990000, "price_currency_code": "USD", "subscriptionPeriod": "P1Y"}]"""))
        try {
            val screen = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
            val loading = screen.findViewById<ProgressBar>(R.id.loadingPB)
            idleUntil { loading.visibility == View.GONE }
            val annual = screen.getString(R.string.subscription_annual_title)
            // The toast names the annual title inside the "already subscribed" text.
            assertEquals(screen.getString(R.string.subscription_already_subscribed, annual), ShadowToast.getTextOfLatestToast())
            // A null adapter counts as zero rows.
            assertEquals(0, screen.findViewById<RecyclerView>(R.id.plansRV).adapter?.itemCount ?: 0)
        } finally {
            BillingClient.setCatalogue(null)
        }
    }
}
