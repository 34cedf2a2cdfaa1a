/*
 * Gathers the user's in-app purchases, adds their subscriptions when the billing client reports
 * subscription support, and hands the combined set to the manager for verification. The billing
 * calls run inside a Dispatchers.Default block that returns the set. verifyAndProcessPurchases
 * then runs back on the caller's context. A disconnected service triggers a reconnect but skips
 * subscriptions for this pass.
 */
package app.billing

import android.os.SystemClock
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchasesQuery(private val repository: LoadPurchasesAction) {

    suspend fun query() {
        val manager = repository.manager

        val purchases = withContext(Dispatchers.Default) {
            val elapsedRealtime = SystemClock.elapsedRealtime()

            // A HashSet drops any purchase that appears in both lists, using Purchase's own
            // equality.
            val purchases: HashSet<Purchase> = HashSet()
            val inAppResult: Purchase.PurchasesResult =
                manager.billingClient.queryPurchases(BillingClient.SkuType.INAPP)
            val inAppResults = inAppResult.purchasesList
            if (inAppResults != null) {
                purchases.addAll(inAppResults)
            }

            val result = manager.billingClient
                .isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            var isConnectionOk = false

            // Any response code other than OK or SERVICE_DISCONNECTED leaves isConnectionOk false,
            // so subscriptions are skipped and no reconnect is requested.
            when (result.responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    isConnectionOk = true
                }
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                    // isConnectionOk stays false here, so this pass returns in-app purchases only.
                    manager.connect(null)
                }
            }

            if (isConnectionOk) {
                val subscriptionResult: Purchase.PurchasesResult =
                    manager.billingClient.queryPurchases(BillingClient.SkuType.SUBS)
                val subscriptionResults = subscriptionResult.purchasesList
                if (subscriptionResults != null) {
                    purchases.addAll(subscriptionResults)
                }
            }

            val elapsedRealtime2 = SystemClock.elapsedRealtime()
            purchases
        }

        // Runs after the background block returns, with in-app purchases alone whenever the
        // subscription query was skipped.
        manager.verifyAndProcessPurchases(purchases, false)
    }
}
