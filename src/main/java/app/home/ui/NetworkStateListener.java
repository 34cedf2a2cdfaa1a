/*
 * Subscription listener whose change callback does nothing; HomeFragment adds and removes it.
 */
package app.home.ui;

import app.billing.BillingManager;

public final class NetworkStateListener implements BillingManager.SubscriptionListener {
   @Override
   public void onSubscriptionChanged(boolean subscribed) {
   }
}
