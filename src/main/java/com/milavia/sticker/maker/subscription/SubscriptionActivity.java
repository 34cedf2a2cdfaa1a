/*
 * Shows subscription plans in a two-column grid, runs the billing purchase flow for the chosen
 * plan and logs an analytics event at each step. onCreate reads the intent extras (source page,
 * target page, origin extras, animation flag), wires the adapter and the flashing buy button, and
 * connects the billing manager before launching the data loader on the main thread. A buy click
 * stores pendingSku and registers purchasesUpdatedListener. That listener logs success or failed,
 * while onResume logs cancel. Whichever of the two runs first clears pendingSku, so only one
 * outcome is logged per attempt. Every close goes through finish, which opens MainActivity when
 * the target page is "main".
 */
package com.milavia.sticker.maker.subscription;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.milavia.sticker.maker.common.view.FlashButton;
import com.milavia.sticker.maker.home.activity.MainActivity;

import app.billing.AppUtils;
import app.billing.BillingManager;
import app.billing.BillingManager.UpdateListener;
import app.billing.BuyFlowLauncher;
import app.url.UrlPath;
import app.ui.state.ClickThrottle;
import ui.widget.FlashRepeatListener;
import ui.widget.FlashUpdateListener;
import app.subscription.SubscriptionDataLoaderKt;
import app.subscription.SubscriptionPlanAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlin.coroutines.EmptyCoroutineContext;

import wasticker.animated.sticker.R;

public final class SubscriptionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static entry point for building launch intents, so callers use the same extra keys that
     * onCreate reads.
     */
    public static final IntentFactory Companion = new IntentFactory(null);
    /**
     * Read from the "anim_after_success" extra; when false, a successful purchase closes without
     * an exit animation.
     */
    public boolean animAfterSuccess = true;
    public BillingManager billingRepository;
    public HashMap viewCache;
    public Bundle originExtra;
    /**
     * purchases and skuDetailsList are passed into every subs_page event bundle through
     * AppUtils.buildEventBundle.
     */
    public List<? extends Purchase> purchases;
    /**
     * The plan whose purchase flow is in progress; it is set on a buy click and cleared by the
     * update listener or by onResume.
     */
    public SkuDetails pendingSku;
    /**
     * Handles purchase updates only while the activity is not finishing and a purchase is pending;
     * updates that arrive with pendingSku null are ignored.
     */
    public final UpdateListener purchasesUpdatedListener = new UpdateListener() {
        @Override
        public void onPurchasesUpdated(List<? extends Purchase> list) {
            boolean z;
            if (!SubscriptionActivity.this.isFinishing()) {
                SkuDetails skuDetails = SubscriptionActivity.this.pendingSku;
                if (skuDetails != null) {
                    // Success means some purchase's first sku equals the pending sku; a null or
                    // empty list counts as failed.
                    if (list == null || list.isEmpty()) {
                        z = false;
                    } else {
                        Iterator<? extends Purchase> it = list.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                if (Objects.equals(it.next().getSkus().get(0), skuDetails.getSku())) {
                                    z = true;
                                    break;
                                }
                            } else {
                                z = false;
                                break;
                            }
                        }
                    }
                    skuDetails.getSku();
                    if (z) {
                        String sourcePage = SubscriptionActivity.this.sourcePage;
                        String sku = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        Bundle originExtra = SubscriptionActivity.this.originExtra;
                        // The origin extras are copied so the added keys do not change the stored
                        // originExtra bundle, which is reused for later events.
                        Bundle bundle = originExtra != null ? new Bundle(originExtra) : new Bundle();
                        bundle.putString("source", sourcePage);
                        bundle.putString("sku", sku);
                        bundle.putString("price", price);
                        AppUtils.logEvent("buy_subs", "success", bundle);
                    } else {
                        String sourcePage2 = SubscriptionActivity.this.sourcePage;
                        String sku2 = skuDetails.getSku();
                        String price2 = skuDetails.getPrice();
                        Bundle originExtra2 = SubscriptionActivity.this.originExtra;
                        Bundle bundle2 = originExtra2 != null ? new Bundle(originExtra2) : new Bundle();
                        bundle2.putString("source", sourcePage2);
                        bundle2.putString("sku", sku2);
                        bundle2.putString("price", price2);
                        AppUtils.logEvent("buy_subs", "failed", bundle2);
                    }
                    // Cleared before finishing so a following onResume does not also log a cancel
                    // for this attempt.
                    SubscriptionActivity.this.pendingSku = null;
                    if (z) {
                        // -1 is RESULT_OK, telling the caller the subscription succeeded.
                        SubscriptionActivity.this.setResult(-1);
                        SubscriptionActivity.this.finish();
                        // Called right after finish, overridePendingTransition(0, 0) removes the
                        // exit animation.
                        if (!SubscriptionActivity.this.animAfterSuccess) {
                            SubscriptionActivity.this.overridePendingTransition(0, 0);
                        }
                    }
                }
            }
        }
    };
    public SubscriptionPlanAdapter skuDetailsAdapter;
    public List<? extends SkuDetails> skuDetailsList;
    public String sourcePage;
    public String targetPage;

    /**
     * Searches the list for the SkuDetails whose sku equals the purchase's first sku and returns
     * its price in micros, or 0 when none matches; a price of 4.99 gives 4990000.
     */
    public static final long findPriceMicros(SubscriptionActivity subscriptionActivity, Purchase purchase, List list) {
        Object obj;
        Objects.requireNonNull(subscriptionActivity);
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (Objects.equals(((SkuDetails) obj).getSku(), purchase.getSkus().get(0))) {
                break;
            }
        }
        SkuDetails skuDetails = (SkuDetails) obj;
        long priceMicros = skuDetails != null ? skuDetails.getPriceAmountMicros() : 0;
        String str = purchase.getSkus().get(0);
        return priceMicros;
    }

    /**
     * Logs a subs_page close event with the given reason and returns RESULT_CANCELED. It then
     * calls finish, which may still open MainActivity.
     */
    public final void closeWithReason(String reason) {
        String sourcePage = this.sourcePage;
        List<? extends Purchase> purchases = this.purchases;
        List<? extends SkuDetails> skuDetailsList = this.skuDetailsList;
        Bundle originExtra = this.originExtra;
        Bundle buildEventBundle = AppUtils.buildEventBundle(sourcePage, purchases, skuDetailsList, originExtra);
        buildEventBundle.putString("reason", reason);
        AppUtils.logEvent("subs_page", "close", buildEventBundle);
        setResult(RESULT_CANCELED);
        finish();
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void finish() {
        // All exits pass through here, both success and closes, so a "main" target always launches
        // MainActivity first; equals on the literal also handles a null target.
        String targetPage = this.targetPage;
        if ("main".equals(targetPage)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        // The close icon closes with reason "x" and the start button runs the purchase flow;
        // clicks on other views do nothing.
        int id = view.getId();
        if (id != R.id.closeIV) {
            if (id == R.id.startTV) {
                SubscriptionPlanAdapter subscriptionPlanAdapter = this.skuDetailsAdapter;
                if (subscriptionPlanAdapter != null) {
                    // getOrNull returns null when the selected position is outside the list, e.g.
                    // before plans load, which leads to the connection-error toast.
                    SkuDetails skuDetails = CollectionsKt.getOrNull(subscriptionPlanAdapter.skuDetailsList, subscriptionPlanAdapter.selectedPosition);
                    if (skuDetails != null) {
                        // Stored before the flow starts so the update listener and onResume can
                        // match the result to this plan.
                        this.pendingSku = skuDetails;
                        String sourcePage = this.sourcePage;
                        List<? extends Purchase> purchases = this.purchases;
                        List<? extends SkuDetails> skuDetailsList = this.skuDetailsList;
                        String sku = skuDetails.getSku();
                        Bundle originExtra = this.originExtra;
                        // Two events are logged: subs_page buy_button_click with page context, and
                        // buy_subs start with source, sku and price.
                        Bundle buildEventBundle = AppUtils.buildEventBundle(sourcePage, purchases, skuDetailsList, originExtra);
                        buildEventBundle.putString("sku", sku);
                        AppUtils.logEvent("subs_page", "buy_button_click", buildEventBundle);
                        String sourcePage2 = this.sourcePage;
                        String sku2 = skuDetails.getSku();
                        String price = skuDetails.getPrice();
                        Bundle originExtra2 = this.originExtra;
                        Bundle bundle = originExtra2 != null ? new Bundle(originExtra2) : new Bundle();
                        bundle.putString("source", sourcePage2);
                        bundle.putString("sku", sku2);
                        bundle.putString("price", price);
                        AppUtils.logEvent("buy_subs", "start", bundle);
                        BillingManager billingManager = this.billingRepository;
                        if (billingManager != null) {
                            UpdateListener listener = this.purchasesUpdatedListener;
                            // The listener is added only when absent, so repeated buy clicks do
                            // not register it twice.
                            if (!billingManager.updateListeners.contains(listener)) {
                                billingManager.updateListeners.add(listener);
                            }
                            BillingManager billingRepository = this.billingRepository;
                            if (billingRepository != null) {
                                BuyFlowLauncher buyFlowLauncher = new BuyFlowLauncher(billingRepository, skuDetails, this);
                                // Launches at once when connected, otherwise connect runs it
                                // after connecting.
                                if (billingRepository.serviceConnected) {
                                    buyFlowLauncher.invoke();
                                    return;
                                } else {
                                    billingRepository.connect(buyFlowLauncher);
                                    return;
                                }
                            } else {
                                // A missing billing manager or adapter raises an
                                // uninitialized-property error instead of continuing.
                                Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
                            throw null;
                        }
                    } else {
                        Context applicationContext = getApplicationContext();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The toast shows at most once per 3000 ms through the shared
                        // ClickThrottle.lastClickTime. For example, clicks at 10000, 11000 and
                        // 13000 ms show toasts at 10000 and 13000 only.
                        if (elapsedRealtime - ClickThrottle.lastClickTime >= 3000) {
                            Toast.makeText(applicationContext, R.string.connection_error_title, Toast.LENGTH_SHORT).show();
                            ClickThrottle.lastClickTime = elapsedRealtime;
                            return;
                        }
                        return;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("skuDetailsAdapter");
                    throw null;
                }
            }
        } else {
            closeWithReason("x");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor("#00A6FF"));
        Intent intent = getIntent();
        this.sourcePage = intent.getStringExtra("source_page");
        this.originExtra = intent.getBundleExtra("origin_extra");
        this.targetPage = intent.getStringExtra("target_page");
        // Defaults to true when the extra is missing, so success closes with the normal animation.
        this.animAfterSuccess = intent.getBooleanExtra("anim_after_success", true);
        setContentView(R.layout.subscription_activity);
        ((RecyclerView) findCachedViewById(R.id.plansRV)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.plansRV);
        // Two columns per row; setHasFixedSize above lets the RecyclerView skip relayout of its
        // own size when the adapter contents change.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.skuDetailsAdapter = new SubscriptionPlanAdapter() {
            @Override
            public void onPlanBound(SkuDetails skuDetails, String title, String period, String billFrequency) {
                String lastLine;
                SubscriptionActivity subscriptionActivity = SubscriptionActivity.this;
                Button button = (FlashButton) subscriptionActivity.findCachedViewById(R.id.startTV);
                button.setText(subscriptionActivity.getString(R.string.sub_buy_now));
                String freeTrialPeriod = skuDetails.getFreeTrialPeriod();
                Pattern pattern = UrlPath.INSTANCE.getDAYS_PATTERN();
                // number of free trial units, 0 when absent or unparsable
                int parseFreeTrialPeriod;
                // The trial count is group 1 of the DAYS pattern; a blank period, a non-matching
                // string or a parse error all give 0.
                if (!StringsKt.isBlank(freeTrialPeriod)) {
                    try {
                        Matcher matcher = pattern.matcher(freeTrialPeriod);
                        if (matcher.matches()) {
                            String group = matcher.group(1);
                            parseFreeTrialPeriod = Integer.parseInt(group);
                        } else {
                            parseFreeTrialPeriod = 0;
                        }
                    } catch (Exception e) {
                        parseFreeTrialPeriod = 0;
                    }
                } else {
                    parseFreeTrialPeriod = 0;
                }
                StringBuilder sb = new StringBuilder();
                // Without a trial the text has three lines (hint, price policy, policy_text2).
                // With a trial it has four, with the trial count in the hint and the price line,
                // and policy_text3 added at the end.
                if (parseFreeTrialPeriod <= 0) {
                    sb.append(subscriptionActivity.getString(R.string.subscription_hint_without_free_trial, billFrequency));
                    sb.append("\n");
                    String titleLower = title.toLowerCase();
                    String periodLower = period.toLowerCase();
                    sb.append(subscriptionActivity.getString(R.string.policy_text1_without_free_trial, titleLower, skuDetails.getPrice(), periodLower));
                    sb.append("\n");
                    lastLine = subscriptionActivity.getString(R.string.policy_text2);
                } else {
                    sb.append(subscriptionActivity.getString(R.string.subscription_hint, Integer.valueOf(parseFreeTrialPeriod), billFrequency));
                    sb.append("\n");
                    String titleLower = title.toLowerCase();
                    String periodLower = period.toLowerCase();
                    sb.append(subscriptionActivity.getString(R.string.policy_text1_with_free_trial, titleLower, skuDetails.getPrice(), periodLower, Integer.valueOf(parseFreeTrialPeriod)));
                    sb.append("\n");
                    sb.append(subscriptionActivity.getString(R.string.policy_text2));
                    sb.append("\n");
                    lastLine = subscriptionActivity.getString(R.string.policy_text3);
                }
                sb.append(lastLine);
                TextView textView = (TextView) subscriptionActivity.findCachedViewById(R.id.policyTV);
                textView.setText(sb.toString());
            }

            @Override
            public void onPlanClicked(SkuDetails skuDetails, int position) {
                // Each plan selection logs a subs_page sku_change event carrying the newly chosen
                // sku.
                String sourcePage = SubscriptionActivity.this.sourcePage;
                List<? extends Purchase> purchases = SubscriptionActivity.this.purchases;
                List<? extends SkuDetails> skuDetailsList = SubscriptionActivity.this.skuDetailsList;
                String sku = skuDetails.getSku();
                Bundle originExtra = SubscriptionActivity.this.originExtra;
                Bundle buildEventBundle = AppUtils.buildEventBundle(sourcePage, purchases, skuDetailsList, originExtra);
                buildEventBundle.putString("sku", sku);
                AppUtils.logEvent("subs_page", "sku_change", buildEventBundle);
            }
        };
        SubscriptionPlanAdapter subscriptionPlanAdapter = this.skuDetailsAdapter;
        if (subscriptionPlanAdapter != null) {
            recyclerView.setAdapter(subscriptionPlanAdapter);
            ((ImageView) findCachedViewById(R.id.closeIV)).setOnClickListener(this);
            ((FlashButton) findCachedViewById(R.id.startTV)).setOnClickListener(this);
            FlashButton flashButton = (FlashButton) findCachedViewById(R.id.startTV);
            // The animator is built only once, on the first setup. It animates 0 to 1 linearly
            // over 3000 ms, restarts each cycle and repeats the button's repeatCount times.
            flashButton.flashing = true;
            if (flashButton.animator == null) {
                flashButton.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                flashButton.animator.addUpdateListener(new FlashUpdateListener(flashButton));
                flashButton.animator.addListener(new FlashRepeatListener(flashButton));
                flashButton.animator.setRepeatCount(flashButton.repeatCount);
                flashButton.animator.setRepeatMode(ValueAnimator.RESTART);
                flashButton.animator.setDuration(3000L).setInterpolator(new LinearInterpolator());
            }
            flashButton.animator.start();
            // The billing manager comes from BillingManager.Companion.getInstance. ensureConnected
            // is called before the loader starts, and the progress bar is shown while it runs.
            this.billingRepository = BillingManager.Companion.getInstance(getApplicationContext());
            BillingManager billingManager = this.billingRepository;
            if (billingManager != null) {
                billingManager.ensureConnected();
                ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.loadingPB);
                progressBar.setVisibility(View.VISIBLE);
                // The loader runs on the main dispatcher in a scope with its own new Job.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain().plus(JobKt.Job(null))), EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, (scope, continuation) -> SubscriptionDataLoaderKt.SubscriptionDataLoader(this, continuation));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("skuDetailsAdapter");
        throw null;
    }

    @Override
    public void onDestroy() {
        BillingManager billingManager = this.billingRepository;
        if (billingManager != null) {
            // Removing the listener keeps the billing manager from calling back into this
            // destroyed activity; this is done before super.onDestroy.
            billingManager.removeUpdateListener(this.purchasesUpdatedListener);
            super.onDestroy();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingRepository");
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from the billing screen while the purchase is still pending counts as a
        // cancel. On a first resume pendingSku is null and nothing is logged.
        SkuDetails skuDetails = this.pendingSku;
        if (skuDetails != null) {
            String sourcePage = this.sourcePage;
            String sku = skuDetails.getSku();
            String price = skuDetails.getPrice();
            Bundle originExtra = this.originExtra;
            Bundle bundle = originExtra != null ? new Bundle(originExtra) : new Bundle();
            bundle.putString("source", sourcePage);
            bundle.putString("sku", sku);
            bundle.putString("price", price);
            AppUtils.logEvent("buy_subs", "cancel", bundle);
        }
        this.pendingSku = null;
    }

    public static final class IntentFactory {
        public IntentFactory(DefaultConstructorMarker marker) {
        }

        /**
         * The target page "main" opens MainActivity on finish; animAfterSuccess says whether a
         * successful purchase closes with animation.
         */
        public final Intent createIntent(Context context, String sourcePage, String targetPage, Bundle originExtra, boolean animAfterSuccess) {
            // These keys match the ones onCreate reads; originExtra may be null, and onCreate then
            // reads null.
            Intent intent = new Intent(context, SubscriptionActivity.class);
            intent.putExtra("source_page", sourcePage);
            intent.putExtra("target_page", targetPage);
            intent.putExtra("origin_extra", originExtra);
            intent.putExtra("anim_after_success", animAfterSuccess);
            return intent;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super.onBackPressed; closeWithReason logs "back" and finishes
        // instead.
        closeWithReason("back");
    }
}
