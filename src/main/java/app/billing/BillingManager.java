/*
 * Keeps one shared Play Billing client per process, connects it on demand, and caches the verified
 * purchases it reports. ensureConnected must run first to build the client. refreshPurchases then
 * queues a LoadPurchasesAction until setup succeeds, and purchase results from a query or from the
 * client's listener go through verifyAndProcessPurchases. Each verified purchase is consumed or
 * acknowledged asynchronously, and pendingAcknowledgements counts those calls so that
 * onOperationDone finishes the round only when the count reaches zero. Finishing clears
 * queryInProgress, stamps lastQueryTime for the five-minute cache, and pushes the cache to
 * listeners and to the stored subscribed flag.
 */
package app.billing;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import app.sticker.pack.PreferenceHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Collections;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

public final class BillingManager implements PurchasesUpdatedListener {
  // Static instance stuff
  public static volatile BillingManager INSTANCE;
  public static final Factory Companion = new Factory();

  public BillingClient billingClient;
  /**
   * Counts consume and acknowledge calls still awaiting a result in the current round.
   * refreshPurchases resets it to 0, verifyAndProcessPurchases adds the number of verified
   * purchases, and each finished call subtracts one.
   */
  public int pendingAcknowledgements = -1;
  public boolean subscribed;
  public final Context context;
  /**
   * Actions waiting for billing setup; connect appends to it, and onBillingSetupFinished runs and
   * clears it.
   */
  public final List<Function0<Unit>> pendingActions = new ArrayList();
  public final List<SubscriptionListener> subscriptionListeners = new ArrayList();
  public final List<UpdateListener> updateListeners = new ArrayList();
  /**
   * One-shot listeners waiting for the end of the current query round. updateSubscriptionState
   * notifies and then clears them, whereas updateListeners stay registered until
   * removeUpdateListener.
   */
  public final List<UpdateListener> purchaseCallbacks = new ArrayList();
  /**
   * Cache of verified purchases. After disburseNonConsumable it holds exactly one entry with that
   * purchase's first SKU, and a failed acknowledgement removes the purchase again.
   */
  public final List<Purchase> purchases = new ArrayList();
  public final List<SkuDetails> skuDetails = new ArrayList();
  /**
   * Set while a connection attempt is pending, so connect does not start a second one;
   * serviceConnected is set only after a successful setup and cleared on disconnect.
   */
  public boolean connecting;
  public long lastQueryTime;
  public SkuDetailsListener skuDetailsListener;
  /**
   * True from the start of a query round until onOperationDone; refreshPurchases and
   * queryPurchasesAsync check it so that a second round is not started.
   */
  public boolean queryInProgress;
  public boolean serviceConnected;

  public interface SkuDetailsListener {
    void onSkuDetailsResult(List<? extends SkuDetails> detailsList);

    void onError(String message);
  }

  public interface UpdateListener {
    void onPurchasesUpdated(List<? extends Purchase> purchases);
  }

  public interface SubscriptionListener {
    void onSubscriptionChanged(boolean isSubscribed);
  }

  public static final class Factory {
    /**
     * Double-checked locking: the unsynchronized read of the volatile INSTANCE skips the lock once
     * the manager exists. The second read inside the lock stops two threads that both saw null
     * from building two managers. Only the first caller's context is kept.
     */
    public final BillingManager getInstance(Context applicationContext) {
      BillingManager instance = BillingManager.INSTANCE;
      if (instance == null) {
        synchronized (this) {
          instance = BillingManager.INSTANCE;
          if (instance == null) {
            instance = new BillingManager(applicationContext);
            BillingManager.INSTANCE = instance;
          }
        }
      }
      return instance;
    }

    public Factory() {
    }
  }

  /**
   * Starts from the persisted subscribed flag, so listeners see the last known state before any
   * query finishes.
   */
  public BillingManager(Context context) {
    this.context = context;
    boolean boolean1 = PreferenceHelper.getBoolean("subscribed", false);
    this.subscribed = boolean1;
  }

  @Override
  public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    int responseCode = billingResult.getResponseCode();
    if (responseCode == 0) {
      if (list != null) {
        // Marks a round as running so a concurrent refreshPurchases returns early while these
        // purchases are being acknowledged.
        this.queryInProgress = true;
        verifyAndProcessPurchases(CollectionsKt.toSet(list), true);
        return;
      }
      return;
    }
    if (responseCode == -1) {
      connect(null);
    } else if (responseCode == 7) {
      refreshPurchases();
    }
  }

  /**
   * Queues the optional action, then starts a connection unless one is already under way, in which
   * case the action waits for that setup. Throws if ensureConnected has not built the client yet.
   */
  public final void connect(Function0<Unit> action) {
    if (action != null) {
      this.pendingActions.add(action);
    }
    if (this.connecting) {
      return;
    }
    this.connecting = true;
    BillingClient client = this.billingClient;
    if (client != null) {
      BillingClientStateListener stateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
          BillingManager.this.connecting = false;
          int responseCode = billingResult.getResponseCode();
          // On OK the service is marked connected and a refresh is started before the queued
          // actions run. Code 3 (BILLING_UNAVAILABLE) runs the actions without marking the service
          // connected. Any other code leaves them queued for the next connect call.
          if (responseCode == 0) {
            BillingManager.this.serviceConnected = true;
            BillingManager.this.refreshPurchases();
            Iterator<Function0<Unit>> it = BillingManager.this.pendingActions.iterator();
            while (it.hasNext()) {
                it.next().invoke();
              }
          } else if (responseCode == 3) {
            Iterator<Function0<Unit>> it2 = BillingManager.this.pendingActions.iterator();
            while (it2.hasNext()) {
                it2.next().invoke();
              }
          } else {
            return;
          }
          // Reached only for OK and code 3, so the queued actions run once and are then dropped.
          BillingManager.this.pendingActions.clear();
        }

        @Override
        public void onBillingServiceDisconnected() {
          BillingManager.this.serviceConnected = false;
          // Reconnects without a queued action. If the setup had not yet finished, connecting is
          // still true and this call returns early.
          BillingManager.this.connect(null);
        }
      };
      // Starts the billing service connection on the client
      client.startConnection(stateListener);
    } else {
      throw new IllegalStateException("playStoreBillingClient");
    }
  }

  /**
   * purchaseCallbacks receive the list once and are then dropped, while updateListeners receive it
   * on every round. The user counts as subscribed when any purchase's first SKU is in
   * SkuLists.allSkus, so an empty list means not subscribed. The flag is persisted and
   * subscription listeners are told only when it flips, for example from false to true on the
   * first matching purchase.
   */
  public final void updateSubscriptionState(List<? extends Purchase> purchases) {
    purchases.size();
    this.purchaseCallbacks.size();
    this.updateListeners.size();
    for (UpdateListener updateListener : this.purchaseCallbacks) {
        updateListener.onPurchasesUpdated(purchases);
      }
    this.purchaseCallbacks.clear();
    for (UpdateListener updateListener2 : this.updateListeners) {
        updateListener2.onPurchasesUpdated(purchases);
      }
    boolean isSubscribed = false;
    if (!purchases.isEmpty()) {
      for (Purchase purchase : purchases) {
          SkuLists skuLists = SkuLists.INSTANCE;
          // get(0) throws for a purchase that has no SKUs.
          if (SkuLists.allSkus.contains(purchase.getSkus().get(0))) {
            isSubscribed = true;
            break;
          }
        }
    }
    final boolean changed = isSubscribed != this.subscribed;
    if (changed) {
      this.subscribed = isSubscribed;
      PreferenceHelper.putBoolean("subscribed", isSubscribed);
    }
    if (changed) {
      final boolean subscribed = this.subscribed;
      for (SubscriptionListener subscriptionListener : this.subscriptionListeners) {
          subscriptionListener.onSubscriptionChanged(subscribed);
        }
    }
  }

  /**
   * Verifies the signature of each purchase that is not pending, keeps the valid ones, merges them
   * into the cache and starts a consume or acknowledge call for each. With fromListener true the
   * purchases are added to the cache and listeners are notified at once. With false the cache is
   * replaced and notification waits for onOperationDone. With no valid purchases the round ends
   * immediately and the cache is left unchanged.
   */
  public final void verifyAndProcessPurchases(Set<? extends Purchase> set, boolean fromListener) {
    HashSet<Purchase> hashSet = new HashSet<>(set.size());
    int size = set.size();
    Iterator<? extends Purchase> it = set.iterator();
    while (it.hasNext()) {
      final Purchase purchase4 = it.next();
      // 1 marks a purchase that is not PENDING, which goes on to signature checking; 2 marks a
      // pending one, which is skipped and never cached.
      int i = purchase4.getPurchaseState() != Purchase.PurchaseState.PENDING ? 1 : 2;
      if (i == 1) {
        String str = purchase4.getOriginalJson();
        String str2 = purchase4.getSignature();
        // Verifies the purchase signature against the app's public key
        boolean valid = false;
        // Any empty field leaves valid false, so only this purchase is dropped and the rest of the
        // batch continues.
        if (!TextUtils.isEmpty(str)
            && !TextUtils.isEmpty("YOUR_BASE64_ENCODED_PUBLIC_KEY")
            && !TextUtils.isEmpty(str2)) {
          PublicKey key;
          try {
            byte[] decodedKey = Base64.decode("YOUR_BASE64_ENCODED_PUBLIC_KEY", 0);
            // The key is parsed as an X.509-encoded RSA public key. A malformed key is thrown as
            // an IOException through sneakyThrow, which aborts the whole batch instead of dropping
            // one purchase.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
          } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
          } catch (InvalidKeySpecException e) {
            String message = "Invalid key specification: " + e;
            Log.w("IABUtil/Security", message);
            throw sneakyThrow(new IOException(message));
          }
          String failure = null;
          byte[] signatureBytes = null;
          try {
            // Flag 0 is Base64.DEFAULT. An undecodable signature leaves signatureBytes null, so
            // verification is skipped and the purchase is dropped.
            signatureBytes = Base64.decode(str2, 0);
          } catch (IllegalArgumentException e) {
            failure = "Base64 decoding failed.";
          }
          if (signatureBytes != null) {
            try {
              // Checks an RSA signature with SHA-1 over the UTF-8 bytes of the original JSON
              // exactly as the store returned it.
              Signature verifier = Signature.getInstance("SHA1withRSA");
              verifier.initVerify(key);
              verifier.update(str.getBytes(StandardCharsets.UTF_8));
              if (verifier.verify(signatureBytes)) {
                valid = true;
              } else {
                Log.w("IABUtil/Security", "Signature verification failed...");
              }
            } catch (NoSuchAlgorithmException e) {
              throw new RuntimeException(e);
            } catch (InvalidKeyException e) {
              // Key and signature failures are only logged, and valid stays false.
              failure = "Invalid key specification.";
            } catch (SignatureException e) {
              failure = "Signature exception.";
            }
          }
          if (failure != null) {
            Log.w("IABUtil/Security", failure);
          }
        } else {
          Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
        }

        if (valid) {
          StringBuilder sb = new StringBuilder();
          sb.append("valid purchase ");
          sb.append(purchase4.getSkus());
          sb.append(' ');
          sb.append(purchase4.getOrderId());
          sb.append(" isAcknowledged ");
          sb.append(purchase4.isAcknowledged());
          sb.append(" isAutoRenewing ");
          sb.append(purchase4.isAutoRenewing());
          sb.toString();
          hashSet.add(purchase4);
        }
      } else {
        int i2 = purchase4.getPurchaseState() == Purchase.PurchaseState.PENDING ? 2 : 1;
        if (i2 == 2) {
          StringBuilder sb2 = new StringBuilder();
          sb2.append("Received a pending purchase of SKU: ");
          sb2.append(purchase4.getSkus());
          sb2.toString();
        }
      }
    }
    if (hashSet.isEmpty()) {
      onOperationDone();
    } else {
      // A listener result adds to the purchases already cached, while a query result replaces
      // them.
      if (!fromListener) {
        this.purchases.clear();
      }
      this.purchases.addAll(hashSet);
      if (fromListener) {
        updateSubscriptionState(this.purchases);
      }
      ArrayList<Purchase> arrayList = new ArrayList<>();
      ArrayList<Purchase> arrayList2 = new ArrayList<>();
      for (Purchase purchase5 : hashSet) {
          Purchase purchase6 = purchase5;
          SkuLists skuLists = SkuLists.INSTANCE;
          List<String> consumables = Collections.emptyList();
          List<String> skus = purchase6.getSkus();
          // A purchase that shares any SKU with the consumables list is consumed; otherwise it is
          // acknowledged. With the list empty here, disjoint is always true and every verified
          // purchase takes the acknowledge path.
          if (!Collections.disjoint(consumables, skus)) {
            arrayList.add(purchase5);
          } else {
            arrayList2.add(purchase5);
          }
        }
      arrayList.size();
      arrayList2.size();
      // Adds every verified purchase before any call starts. For example, from 0 with three
      // acknowledged purchases the count becomes 3, and the round ends when the third result
      // brings it back to 0.
      this.pendingAcknowledgements += hashSet.size();
      if (!arrayList.isEmpty()) {
        for (Purchase purchase7 : arrayList) {
          StringBuilder sb3 = new StringBuilder();
          sb3.append("handleConsumablePurchasesAsync foreach it is ");
          sb3.append(purchase7);
          sb3.toString();
          final String token = purchase7.getPurchaseToken();
          if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
          }
          final ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
          final BillingClient client = this.billingClient;
          if (client != null) {
            final PurchaseConsumer purchaseConsumer = new PurchaseConsumer(purchase7, this);
            client.consumeAsync(consumeParams, purchaseConsumer);
          } else {
            throw new IllegalStateException("playStoreBillingClient");
          }
        }
      }

      if (!arrayList2.isEmpty()) {
        for (Purchase purchase8 : arrayList2) {
          // An already acknowledged purchase needs no call, so it is granted and counted down
          // here. An unacknowledged one waits for AcknowledgeCallback to do the same.
          if (!purchase8.isAcknowledged()) {
            final String token2 = purchase8.getPurchaseToken();
            if (token2 == null) {
              throw new IllegalArgumentException("Purchase token must be set");
            }
            final AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token2).build();
            final BillingClient ackClient = this.billingClient;
            if (ackClient != null) {
              final AcknowledgeCallback acknowledgeCallback = new AcknowledgeCallback(this, purchase8);
              ackClient.acknowledgePurchase(acknowledgeParams, acknowledgeCallback);
            } else {
              throw new IllegalStateException("playStoreBillingClient");
            }
          } else {
            String str3 = purchase8.getSkus() + " already Acknowledged disburseNonConsumableEntitlement directly";
            disburseNonConsumable(purchase8);
            this.pendingAcknowledgements--;
            // onOperationDone runs after each countdown, so the one that reaches zero closes the
            // round.
            onOperationDone();
          }
        }
      }
    }
  }

  /**
   * Suspending bridge for coroutine callers. getOrThrow returns the cached list when
   * queryPurchasesAsync resumed the continuation synchronously. Otherwise it returns the
   * suspension marker, and the list arrives later when updateSubscriptionState notifies the
   * ResumeListener.
   */
  public final Object queryPurchases(Continuation<? super List<? extends Purchase>> completion) {
    SafeContinuation continuation = new SafeContinuation(IntrinsicsKt.intercepted(completion));
    queryPurchasesAsync(new ResumeListener(continuation));
    return continuation.getOrThrow();
  }

  public final void queryPurchasesAsync(UpdateListener updateListener) {
    // Purchases queried within the last five minutes are served from the cache
    boolean recent = SystemClock.elapsedRealtime() - this.lastQueryTime < 300000;
    if (recent) {
      if (updateListener != null) {
        List<Purchase> list = this.purchases;
        ((ResumeListener) updateListener).continuation.resumeWith(list);
      }
    } else {
      // A listener that arrives while a round is already running is served when that round ends,
      // without starting another round.
      if (updateListener != null) this.purchaseCallbacks.add(updateListener);
      if (!this.queryInProgress) refreshPurchases();
    }
  }

  public final void refreshPurchases() {
    // Only one round runs at a time, and resetting the counter makes the new round's count start
    // from zero. When the service is not connected, the load waits in connect's queue until setup
    // succeeds.
    if (this.queryInProgress) return;
    this.queryInProgress = true;
    this.pendingAcknowledgements = 0;
    boolean connected = this.serviceConnected;
    LoadPurchasesAction action = new LoadPurchasesAction(this);
    if (connected) {
      action.invoke();
    } else {
      connect(action);
    }
  }

  public final void ensureConnected() {
    BillingClient client = this.billingClient;
    // A client that exists but is not ready is rebuilt, unless a connection attempt is still under
    // way.
    if (client == null || !client.isReady()) {
        if (!this.connecting) {
            Context context = this.context;
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            // Registers this manager as the purchases listener, so purchase flows come back
            // through onPurchasesUpdated.
            this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
            connect(null);
        }
    }
  }

  /**
   * Registers a SubscriptionListener despite the method's name; a listener already present is not
   * added twice.
   */
  public final void addSkuDetailsListener(SubscriptionListener listener) {
    if (!this.subscriptionListeners.contains(listener)) {
      this.subscriptionListeners.add(listener);
    }
  }

  public final void disburseNonConsumable(final Purchase purchase) {
    List<Purchase> list = this.purchases;
    SkuMatcher predicate = new SkuMatcher(purchase);
    // SkuMatcher selects cached purchases with the same first SKU as this one. The list goes
    // through removeAll with it before the purchase is appended.
    CollectionsKt.removeAll(list, predicate);
    this.purchases.add(purchase);
    String str = "disburseNonConsumableEntitlement " + purchase.getSkus();
  }

  public final void onOperationDone() {
    // Only the call that brings the count to 0 or below closes the round. It clears
    // queryInProgress, stamps the cache time and notifies listeners. It then resets the count to
    // 0, so a negative count does not carry into the next round.
    if (this.pendingAcknowledgements <= 0) {
      this.purchases.size();
      this.queryInProgress = false;
      this.lastQueryTime = SystemClock.elapsedRealtime();
      updateSubscriptionState(this.purchases);
      this.pendingAcknowledgements = 0;
    }
  }

  public final void removeUpdateListener(UpdateListener updateListener) {
    this.updateListeners.remove(updateListener);
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is unchecked, so T erases to Throwable and the original exception, here an
    // IOException, propagates unchanged. The return type only lets callers write throw
    // sneakyThrow(...).
    throw (T) thrown;
  }
}
