/*
 * Starts one of two screens from the home page, depending on kind, and logs the click before
 * starting it.
 */
package app.home.ui

import android.content.Intent
import android.view.View
import app.billing.AppUtils
import com.`milavia`.sticker.maker.search.activity.SearchActivity
import com.`milavia`.sticker.maker.subscription.SubscriptionActivity

// kind 0: the search bar opens the search screen, 1: the premium icon opens the subscription screen
class SearchVipClickListener(val kind: Int, val host: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // A fragment that is no longer attached has no context, so the tap is dropped; a kind
        // other than 0 or 1 also does nothing.
        val context = host.context ?: return
        when (kind) {
            0 -> {
                AppUtils.logEvent("home", "search_click")
                context.startActivity(Intent(context, SearchActivity::class.java))
            }
            1 -> {
                AppUtils.logEvent("home", "vip_click")
                context.startActivity(SubscriptionActivity.Companion.createIntent(context, "home", null, AppUtils.createBundle(), true))
            }
        }
    }
}
