/*
 * Starts the presenter's three preload calls concurrently in the given scope without awaiting
 * them. Each call reports its own completion back to the presenter.
 */
package app.splash

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class PreloadDataCoroutine(private val presenter: SplashPresenter) {
    fun preloadData(coroutineScope: CoroutineScope) {
        coroutineScope.apply {
            listOf(
                async { presenter.preloadMine() },
                async { presenter.preloadTags() },
                async { presenter.preloadPurchases() }
            )
        }
    }
}
