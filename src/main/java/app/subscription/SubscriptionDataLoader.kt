/*
 * Loads the user's purchases and the subscription product details in parallel, then fills the
 * subscription screen or shows a message. The detail lookup uses the repository's cached details
 * only when every SKU in SkuLists.allSkus is present. Otherwise it runs a SkuDetailsQueryTask,
 * connecting first if the service is not connected, and suspends until the adapter delivers the
 * result. Purchases are then ordered by product order and details by a price key. Subscription
 * details are posted to the plan list; in every other case a toast appears and the progress bar is
 * hidden.
 */
package app.subscription

import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.`milavia`.sticker.maker.subscription.SubscriptionActivity
import app.billing.SkuDetailsCallbackAdapter
import app.billing.SkuDetailsQueryTask
import app.billing.AppUtils
import app.billing.SkuLists
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlin.coroutines.suspendCoroutine
import wasticker.animated.sticker.R

// 加载订阅商品列表
internal suspend fun SubscriptionActivity.SubscriptionDataLoader() =
    coroutineScope {
        val purchasesJob = async { billingRepository.queryPurchases() }
        val skuDetailsJob = async {
            with(billingRepository) {
                suspendCoroutine<List<SkuDetails>> { continuation ->
                    val listener = SkuDetailsCallbackAdapter(continuation)
                    val list = SkuLists.allSkus
                    val cachedList = ArrayList<SkuDetails>()
                    // The loop stops at the first SKU missing from the cache, so the size check
                    // below forces a fresh query instead of using a partial cache.
                    for (sku in list) {
                        skuDetails.firstOrNull { it.sku == sku }?.let {
                            cachedList.add(it)
                        } ?: break
                    }
                    if (cachedList.size == list.size) {
                        listener.onSkuDetailsResult(cachedList)
                    } else {
                        skuDetailsListener = listener
                        with(SkuDetailsQueryTask(billingRepository, "subs", list)) {
                            if (serviceConnected) invoke() else connect(this)
                        }
                    }
                }
            }
        }
        val currentPurchases = purchasesJob.await()
        val skuDetails = skuDetailsJob.await()
        // Skips all UI work when the activity is closing after the awaits return.
        if (isFinishing) return@coroutineScope
        // Only the first SKU of each purchase is checked. Purchases are ordered by that SKU's
        // index in the details list, so a SKU with no details gets index -1 and sorts first. A
        // null purchase list stays null.
        val filteredPurchases =
            currentPurchases?.filter { SkuLists.allSkus.contains(it.skus[0]) }?.sortedWith(compareBy { currentPurchase ->
                skuDetails.let { skuList ->
                    val id = currentPurchase.skus[0]
                    skuList.indexOfFirst { it.sku == id }
                }
            })
        purchases = filteredPurchases
        val errorMessage = if (skuDetails.isEmpty()) {
            AppUtils.logEvent(sourcePage, "fail", originExtra)
            getString(R.string.connection_error_title)
        } else {
            AppUtils.logEvent(sourcePage, "finish", originExtra)
            val sortedDetails = skuDetails
                .toMutableList()
                .sortedWith(compareBy {
                    val prices = it.priceAmountMicros
                    when (it.sku) {
                        "app_full_sub_yearly", "full_sub_yearly" -> prices / 52.0
                        "app_full_sub_monthly", "full_sub_monthly" -> prices.toDouble()
                        "app_full_sub_weekly", "full_sub_weekly" -> prices * 4.0
                        else -> prices * 99.0
                    }
                })
            val filteredDetails = sortedDetails.filter {
                SkuLists.subscriptionSkus.contains(it.sku)
            }
            if (filteredDetails.isNotEmpty()) {
                skuDetailsList = filteredDetails
                findViewById<RecyclerView>(R.id.plansRV)?.post(SubscriptionLoadTask(this@SubscriptionDataLoader))
                // Returning here skips the toast and leaves the progress bar as it is, so the
                // posted task handles the list display.
                return@coroutineScope
            }
            // When no detail is a subscription SKU, the message names the first sorted product. An
            // unlisted SKU passes an empty title.
            sortedDetails[0].run {
                getString(
                    R.string.subscription_already_subscribed,
                    when (sku) {
                        "app_full_sub_monthly" -> resources.getString(R.string.subscription_monthly_title)
                        "app_full_sub_weekly" -> resources.getString(R.string.subscription_weekly_title)
                        "app_full_sub_yearly" -> resources.getString(R.string.subscription_annual_title)
                        "full_sub_monthly" -> resources.getString(R.string.subscription_monthly_title)
                        "full_sub_weekly" -> resources.getString(R.string.subscription_weekly_title)
                        "full_sub_yearly" -> resources.getString(R.string.subscription_annual_title)
                        else -> ""
                    }
                )
            }
        }
        // Reached both when no details loaded and in the already-subscribed case.
        Toast.makeText(this@SubscriptionDataLoader, errorMessage, Toast.LENGTH_LONG).show()
        findViewById<ProgressBar>(R.id.loadingPB).visibility = View.GONE
    }
