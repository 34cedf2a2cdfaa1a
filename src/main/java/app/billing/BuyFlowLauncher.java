package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import f.e.a.a.c0;
import f.e.a.a.p_2;
import f.e.a.a.w;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import q.n_2;

/**
 * Builds the billing flow parameters for a single SKU and launches the Play Store purchase screen.
 */
public final class BuyFlowLauncher extends q.t.c.i implements q.t.b.a<n_2> {
    public final Activity activity;
    public final BillingManager client;
    public final SkuDetails skuDetails;

    public BuyFlowLauncher(BillingManager billingManager, SkuDetails skuDetails, Activity activity) {
        super(0);
        this.client = billingManager;
        this.skuDetails = skuDetails;
        this.activity = activity;
    }

    @Override
    public n_2 a() {
        ArrayList<SkuDetails> skuList = new ArrayList<>();
        skuList.add(skuDetails);
        // The list always holds exactly one item here, so the empty and multi-item checks never
        // fire. A null skuDetails still fails the null check.
        if (skuList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }
        int count = skuList.size();
        for (int i = 0; i < count; i++) {
            if (skuList.get(i) == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }
        // These checks only run for more than one SKU. A play_pass_subs value on either side skips
        // the d() and e() match for that pair.
        if (skuList.size() > 1) {
            SkuDetails firstSku = skuList.get(0);
            String firstType = firstSku.d();
            String firstPackage = firstSku.e();
            int size = skuList.size();
            for (int i = 0; i < size; i++) {
                SkuDetails other = skuList.get(i);
                if (!(firstType.equals("play_pass_subs") || other.d().equals("play_pass_subs") || firstType.equals(other.d()))) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            int size2 = skuList.size();
            for (int i = 0; i < size2; i++) {
                SkuDetails other = skuList.get(i);
                if (!(firstType.equals("play_pass_subs") || other.d().equals("play_pass_subs") || firstPackage.equals(other.e()))) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }
        f.e.a.a.f_2 newBuilder = new f.e.a.a.f_2();
        // With b, c and d null, e 0 and g false, a alone decides whether the extra-params check
        // below requires playStoreClient.k.
        newBuilder.a = !skuList.get(0).e().isEmpty();
        newBuilder.b = null;
        newBuilder.d = null;
        newBuilder.c = null;
        newBuilder.e = 0;
        newBuilder.f = skuList;
        newBuilder.g = false;
        q.t.c.h.d(newBuilder, "BillingFlowParams.newBui\u2026                 .build()");
        f.e.a.a.c billingClient = this.client.billingClient;
        if (billingClient == null) {
            q.t.c.h.k("playStoreBillingClient");
            throw null;
        }
        Activity hostActivity = this.activity;
        f.e.a.a.d playStoreClient = (f.e.a.a.d) billingClient;
        // break done skips the final report. break failed reports the result set before it. break
        // retry, or falling out when the client isn't ready, reports p_2.l.
        done:
        {
            f.e.a.a.g result;
            failed:
            {
                // A client that isn't ready, or an unexpected failure, ends up reported as disconnected.
                retry:
                {
                    if (playStoreClient.a()) {
                        ArrayList items = new ArrayList();
                        items.addAll(newBuilder.f);
                        SkuDetails purchaseSku = (SkuDetails) items.get(0);
                        String skuType = purchaseSku.d();
                        // Only an exact "subs" needs playStoreClient.h, so play_pass_subs passes
                        // this check.
                        if (!skuType.equals("subs") || playStoreClient.h) {
                            if (((!newBuilder.g && newBuilder.b == null && newBuilder.d == null && newBuilder.e == 0 && !newBuilder.a) ? 0 : 1) == 0 || playStoreClient.k) {
                                // More than one item needs playStoreClient.r. With the single-item
                                // list built above, this never applies.
                                if (items.size() <= 1 || playStoreClient.r) {
                                    // Joins the items' string forms with ", ", so two items give
                                    // "A, B". The result is used only in log text.
                                    String itemList = "";
                                    for (int index = 0; index < items.size(); index++) {
                                        StringBuilder itemBuilder = new StringBuilder(itemList);
                                        itemBuilder.append(items.get(index));
                                        itemList = itemBuilder.toString();
                                        if (index < items.size() - 1) {
                                            StringBuilder separatorBuilder = new StringBuilder(itemList);
                                            separatorBuilder.append(", ");
                                            itemList = separatorBuilder.toString();
                                        }
                                    }
                                    // 41 is the two fixed pieces, 28 plus 13 characters. It only
                                    // presizes the builder.
                                    zza.zzj("BillingClient", new StringBuilder(itemList.length() + 41 + skuType.length())
                                            .append("Constructing buy intent for ").append(itemList)
                                            .append(", item type: ").append(skuType).toString());
                                    Handler handler = playStoreClient.c;
                                    Callable buyIntentTask;
                                    // The k path sends a Bundle of extras with the request.
                                    // Otherwise the task gets only purchaseSku and skuType.
                                    if (playStoreClient.k) {
                                        Bundle extras = zza.zze(newBuilder, playStoreClient.m, playStoreClient.s, playStoreClient.b);
                                        ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        ArrayList<String> offerIds = new ArrayList<>();
                                        ArrayList<Integer> offerTypes = new ArrayList<>();
                                        ArrayList<String> serializedDocIds = new ArrayList<>();
                                        boolean hasOfferIdToken = false;
                                        boolean hasOfferId = false;
                                        boolean hasOfferType = false;
                                        boolean hasSerializedDocId = false;
                                        // Every list gets one entry per item, even an empty one,
                                        // so indexes line up across lists. A list is sent only
                                        // when its flag shows at least one set entry.
                                        for (int index = 0; index < items.size(); index++) {
                                            SkuDetails item = (SkuDetails) items.get(index);
                                            if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add(item.b.optString("skuDetailsToken"));
                                            }
                                            String originalJson = item.a;
                                            String offerIdToken = "";
                                            // A parse failure of the raw JSON leaves the token
                                            // empty instead of aborting the launch.
                                            try {
                                                offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                            } catch (JSONException ignored) {
                                            }
                                            String offerId = item.b.optString("offer_id");
                                            int offerType = item.b.optInt("offer_type");
                                            String serializedDocId = item.b.optString("serializedDocid");
                                            offerIdTokens.add(offerIdToken);
                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            hasOfferId |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add(Integer.valueOf(offerType));
                                            hasOfferType |= offerType != 0;
                                            hasSerializedDocId |= !TextUtils.isEmpty(serializedDocId);
                                            serializedDocIds.add(serializedDocId);
                                        }
                                        if (!skuDetailsTokens.isEmpty()) {
                                            extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }
                                        // Offer id tokens need playStoreClient.p. Without it the
                                        // launch fails with p_2.h before anything is sent.
                                        if (hasOfferIdToken) {
                                            if (playStoreClient.p) {
                                                extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                            } else {
                                                result = p_2.h;
                                                break failed;
                                            }
                                        }
                                        if (hasOfferId) {
                                            extras.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }
                                        if (hasOfferType) {
                                            extras.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }
                                        if (hasSerializedDocId) {
                                            extras.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                        }
                                        // Despite its name, isEmpty is true when the SKU's e() is
                                        // non-empty. It also helps pick the number passed to c0.
                                        boolean isEmpty = true ^ TextUtils.isEmpty(purchaseSku.e());
                                        if (isEmpty) {
                                            extras.putString("skuPackageName", purchaseSku.e());
                                        }
                                        if (!TextUtils.isEmpty(null)) {
                                            extras.putString("accountName", null);
                                        }
                                        // Items after the first go in parallel lists of c() and
                                        // d() values. The first travels as purchaseSku.
                                        if (items.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(items.size() - 1);
                                            ArrayList<String> additionalSkuTypes = new ArrayList<>(items.size() - 1);
                                            for (int index = 1; index < items.size(); index++) {
                                                additionalSkus.add(((SkuDetails) items.get(index)).c());
                                                additionalSkuTypes.add(((SkuDetails) items.get(index)).d());
                                            }
                                            extras.putStringArrayList("additionalSkus", additionalSkus);
                                            extras.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                        }
                                        // A PROXY_PACKAGE extra on the host activity's intent is
                                        // forwarded with that package's installed versionName, or
                                        // "package not found" if it isn't installed.
                                        if (!TextUtils.isEmpty(hostActivity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = hostActivity.getIntent().getStringExtra("PROXY_PACKAGE");
                                            extras.putString("proxyPackage", proxyPackage);
                                            try {
                                                extras.putString("proxyPackageVersion", playStoreClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException notFound) {
                                                extras.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // The number is picked in order: 15 when q is set and
                                        // isEmpty holds, else 9 when m is set, else 7 when g is
                                        // set, else 6. Since g is false here, the last two cases
                                        // give 6.
                                        buyIntentTask = new c0(playStoreClient, playStoreClient.q && isEmpty ? 15 : playStoreClient.m ? 9 : newBuilder.g ? 7 : 6, purchaseSku, skuType, newBuilder, extras);
                                    } else {
                                        buyIntentTask = new w(playStoreClient, purchaseSku, skuType);
                                    }
                                    Future future = playStoreClient.f(buyIntentTask, 5000L, null, handler);
                                    try {
                                        // The wait is capped at 5000 ms, the same value passed to
                                        // f.
                                        Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = zza.zza(bundle, "BillingClient");
                                        String debugMessage = zza.zzh(bundle, "BillingClient");
                                        if (responseCode != 0) {
                                            // 52 is the 41-character fixed text plus 11, enough
                                            // for any int such as -2147483648.
                                            zza.zzk("BillingClient", new StringBuilder(52)
                                                    .append("Unable to buy item, Error response code: ")
                                                    .append(responseCode).toString());
                                            f.e.a.a.g errorResult = new f.e.a.a.g();
                                            errorResult.a = responseCode;
                                            errorResult.b = debugMessage;
                                            playStoreClient.d(errorResult);
                                            break done;
                                        }
                                        // Reached only with code 0. The host activity starts
                                        // ProxyBillingActivity carrying BUY_INTENT.
                                        Intent intent = new Intent(hostActivity, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                                        hostActivity.startActivity(intent);
                                    } catch (TimeoutException | CancellationException timeout) {
                                        // 68 is the fixed text, 39 + 11 + 18 characters. The next
                                        // message uses 69 because "Exception" is one character
                                        // longer than "Time out".
                                        zza.zzk("BillingClient", new StringBuilder(itemList.length() + 68)
                                                .append("Time out while launching billing flow: ; for sku: ").append(itemList)
                                                .append("; try to reconnect").toString());
                                        result = p_2.m;
                                        break failed;
                                    } catch (Exception failure) {
                                        zza.zzk("BillingClient", new StringBuilder(itemList.length() + 69)
                                                .append("Exception while launching billing flow: ; for sku: ").append(itemList)
                                                .append("; try to reconnect").toString());
                                        break retry;
                                    }
                                    // A started screen is not reported here, because break done
                                    // skips the final d call.
                                    f.e.a.a.g okResult = p_2.k;
                                    break done;
                                } else {
                                    zza.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                    result = p_2.o;
                                    break failed;
                                }
                            } else {
                                zza.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
                                result = p_2.g;
                                break failed;
                            }
                        } else {
                            zza.zzk("BillingClient", "Current client doesn't support subscriptions.");
                            result = p_2.n;
                            break failed;
                        }
                    }
                }
                result = p_2.l;
            }
            playStoreClient.d(result);
        }
        return n_2.a;
    }
}
