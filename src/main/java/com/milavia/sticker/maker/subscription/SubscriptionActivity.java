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
import com.milavia.sticker.maker.main.activity.MainActivity;

import app.billing.AppUtils;
import app.billing.BillingManager;
import app.billing.BillingManager.UpdateListener;
import app.billing.BuyFlowLauncher;
import app.common.period.PeriodParser;
import app.ui.state.ClickThrottle;
import ui.widget.FlashRepeatListener;
import ui.widget.FlashUpdateListener;
import app.subscription.SubscriptionDataLoader;
import app.subscription.SubscriptionPlanAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import l.a.a.m_2;
import l.a.h0;
import l.a.x;

import n.b.c.h;

import q.p.f_2;
import q.y.g;

import wasticker.animated.sticker.R;

public final class SubscriptionActivity extends h implements View.OnClickListener {
    public static final IntentFactory Companion = new IntentFactory(null);
    public boolean animAfterSuccess = true;
    public BillingManager billingRepository;
    public HashMap findCachedView;
    public Bundle originExtra;
    public List<? extends Purchase> purchases;
    public SkuDetails pendingSku;
    /**
     * Acts only while a purchase started from onClick is pending and the activity is not
     * finishing; any other update is ignored.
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
                                if (q.t.c.h.a((String) it.next().b().get(0), skuDetails.c())) {
                                    z = true;
                                    break;
                                }
                            } else {
                                z = false;
                                break;
                            }
                        }
                    }
                    skuDetails.c();
                    if (z) {
                        String sourcePage = SubscriptionActivity.this.sourcePage;
                        String sku = skuDetails.c();
                        q.t.c.h.d(sku, "sku");
                        String price = skuDetails.a();
                        q.t.c.h.d(price, "price");
                        Bundle originExtra = SubscriptionActivity.this.originExtra;
                        q.t.c.h.e(sku, "sku");
                        q.t.c.h.e(price, "price");
                        // The event bundle is a copy, so origin_extra itself is never modified.
                        Bundle bundle = originExtra != null ? new Bundle(originExtra) : new Bundle();
                        bundle.putString("source", sourcePage);
                        bundle.putString("sku", sku);
                        bundle.putString("price", price);
                        AppUtils.logEvent("buy_subs", "success", bundle);
                    } else {
                        String sourcePage2 = SubscriptionActivity.this.sourcePage;
                        String sku2 = skuDetails.c();
                        q.t.c.h.d(sku2, "sku");
                        String price2 = skuDetails.a();
                        q.t.c.h.d(price2, "price");
                        Bundle originExtra2 = SubscriptionActivity.this.originExtra;
                        q.t.c.h.e(sku2, "sku");
                        q.t.c.h.e(price2, "price");
                        Bundle bundle2 = originExtra2 != null ? new Bundle(originExtra2) : new Bundle();
                        bundle2.putString("source", sourcePage2);
                        bundle2.putString("sku", sku2);
                        bundle2.putString("price", price2);
                        AppUtils.logEvent("buy_subs", "failed", bundle2);
                    }
                    // Cleared before finishing so onResume does not also log this attempt as
                    // cancel.
                    SubscriptionActivity.this.pendingSku = null;
                    if (z) {
                        SubscriptionActivity.this.setResult(-1);
                        SubscriptionActivity.this.finish();
                        // With anim_after_success false the screen closes without a transition
                        // animation.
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
     * Matches the purchase's first sku against the list and returns 0 when no entry matches.
     */
    public static final long access$findPriceMicros(SubscriptionActivity subscriptionActivity, Purchase purchase, List list) {
        Object obj;
        Objects.requireNonNull(subscriptionActivity);
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (q.t.c.h.a(((SkuDetails) obj).c(), (String) purchase.b().get(0))) {
                break;
            }
        }
        SkuDetails skuDetails = (SkuDetails) obj;
        long priceMicros = skuDetails != null ? skuDetails.b() : 0;
        String str = (String) purchase.b().get(0);
        return priceMicros;
    }

    /**
     * Every user close logs its reason and returns a cancelled result; finish may still open
     * MainActivity afterwards.
     */
    public final void closeWithReason(String str) {
        String sourcePage = this.sourcePage;
        List<? extends Purchase> list = this.purchases;
        List<? extends SkuDetails> list2 = this.skuDetailsList;
        Bundle bundle = this.originExtra;
        q.t.c.h.e(str, "reason");
        Bundle buildEventBundle = AppUtils.buildEventBundle(sourcePage, list, list2, bundle);
        buildEventBundle.putString("reason", str);
        AppUtils.logEvent("subs_page", "close", buildEventBundle);
        setResult(0);
        finish();
    }

    /**
     * A null lookup result is stored but looked up again on the next call, because null reads as
     * not cached.
     */
    public View findCachedViewById(int i) {
        if (this.findCachedView == null) {
            this.findCachedView = new HashMap();
        }
        View view = (View) this.findCachedView.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.findCachedView.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void finish() {
        String str = this.targetPage;
        // Only target_page "main" opens MainActivity, and this runs on every finish path: close
        // button, back and successful purchase.
        if (str != null && str.hashCode() == 3343801 && str.equals("main")) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        q.t.c.h.e(view, "v");
        int id = view.getId();
        if (id != R.id.closeIV) {
            if (id == R.id.startTV) {
                SubscriptionPlanAdapter subscriptionPlanAdapter = this.skuDetailsAdapter;
                if (subscriptionPlanAdapter != null) {
                    SkuDetails skuDetails = f_2.i(subscriptionPlanAdapter.skuDetailsList, subscriptionPlanAdapter.selectedPosition);
                    if (skuDetails != null) {
                        // Set before the flow starts so the purchase listener and onResume can
                        // both see which attempt to report.
                        this.pendingSku = skuDetails;
                        String sourcePage = this.sourcePage;
                        List<? extends Purchase> purchases = this.purchases;
                        List<? extends SkuDetails> skuDetailsList = this.skuDetailsList;
                        String sku = skuDetails.c();
                        q.t.c.h.d(sku, "skuDetails.sku");
                        Bundle originExtra = this.originExtra;
                        q.t.c.h.e(sku, "sku");
                        Bundle buildEventBundle = AppUtils.buildEventBundle(sourcePage, purchases, skuDetailsList, originExtra);
                        buildEventBundle.putString("sku", sku);
                        AppUtils.logEvent("subs_page", "buy_button_click", buildEventBundle);
                        String sourcePage2 = this.sourcePage;
                        String sku2 = skuDetails.c();
                        q.t.c.h.d(sku2, "skuDetails.sku");
                        String price = skuDetails.a();
                        q.t.c.h.d(price, "skuDetails.price");
                        Bundle originExtra2 = this.originExtra;
                        q.t.c.h.e(sku2, "sku");
                        q.t.c.h.e(price, "price");
                        Bundle bundle = originExtra2 != null ? new Bundle(originExtra2) : new Bundle();
                        bundle.putString("source", sourcePage2);
                        bundle.putString("sku", sku2);
                        bundle.putString("price", price);
                        AppUtils.logEvent("buy_subs", "start", bundle);
                        skuDetails.c();
                        BillingManager connectRepository = this.billingRepository;
                        if (connectRepository != null) {
                            UpdateListener listener = this.purchasesUpdatedListener;
                            q.t.c.h.e(listener, "purchasesUpdatedListener");
                            // Added only if absent, so repeated taps don't report one update
                            // twice; removed again in onDestroy.
                            if (!connectRepository.updateListeners.contains(listener)) {
                                connectRepository.updateListeners.add(listener);
                            }
                            BillingManager billingRepository = this.billingRepository;
                            if (billingRepository != null) {
                                q.t.c.h.e(this, "activity");
                                q.t.c.h.e(skuDetails, "skuDetails");
                                skuDetails.c();
                                BuyFlowLauncher buyFlowLauncher = new BuyFlowLauncher(billingRepository, skuDetails, this);
                                // Launches at once when connected, otherwise connectAndRun runs it
                                // after connecting.
                                if (billingRepository.connected) {
                                    buyFlowLauncher.launch();
                                    return;
                                } else {
                                    billingRepository.connectAndRun(buyFlowLauncher);
                                    return;
                                }
                            } else {
                                q.t.c.h.k("billingRepository");
                                throw null;
                            }
                        } else {
                            q.t.c.h.k("billingRepository");
                            throw null;
                        }
                    } else {
                        Context applicationContext = getApplicationContext();
                        q.t.c.h.d(applicationContext, "applicationContext");
                        q.t.c.h.e(applicationContext, "applicationContext");
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The toast shows at most once per 3000 ms; the timestamp is a static
                        // field, so the throttle outlives this activity.
                        if (elapsedRealtime - ClickThrottle.lastClickTime >= 3000) {
                            Toast.makeText(applicationContext, R.string.connection_error_title, 0).show();
                            ClickThrottle.lastClickTime = elapsedRealtime;
                            return;
                        }
                        return;
                    }
                } else {
                    q.t.c.h.k("skuDetailsAdapter");
                    throw null;
                }
            }
        } else {
            closeWithReason("x");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        q.t.c.h.d(window, "window");
        window.setStatusBarColor(Color.parseColor("#00A6FF"));
        Intent intent = getIntent();
        this.sourcePage = intent.getStringExtra("source_page");
        this.originExtra = intent.getBundleExtra("origin_extra");
        this.targetPage = intent.getStringExtra("target_page");
        // Defaults to true when the extra is absent.
        this.animAfterSuccess = intent.getBooleanExtra("anim_after_success", true);
        setContentView(R.layout.subscription_activity);
        ((RecyclerView) findCachedViewById(R.id.plansRV)).setHasFixedSize(true);
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.plansRV);
        q.t.c.h.d(recyclerView, "plansRV");
        // Plans are shown two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.skuDetailsAdapter = new SubscriptionPlanAdapter() {
            @Override
            public void onPlanBound(SkuDetails skuDetails, String title, String period, String billFrequency) {
                String str4;
                q.t.c.h.e(skuDetails, "skuDetails");
                q.t.c.h.e(title, "title");
                q.t.c.h.e(period, "period");
                q.t.c.h.e(billFrequency, "billFrequency");
                SubscriptionActivity subscriptionActivity = SubscriptionActivity.this;
                SubscriptionActivity.IntentFactory intentFactory = SubscriptionActivity.Companion;
                Button button = (FlashButton) subscriptionActivity.findCachedViewById(R.id.startTV);
                q.t.c.h.d(button, "startTV");
                button.setText(subscriptionActivity.getString(R.string.sub_buy_now));
                String freeTrialPeriod = skuDetails.b.optString("freeTrialPeriod");
                q.t.c.h.d(freeTrialPeriod, "skuDetails.freeTrialPeriod");
                Pattern pattern = PeriodParser.PATTERN;
                // number of free trial units, 0 when absent or unparsable
                int parseFreeTrialPeriod;
                // Any parse failure, including a number too large for an int, falls back to 0.
                if (!g.j(freeTrialPeriod)) {
                    try {
                        Matcher matcher = PeriodParser.PATTERN.matcher(freeTrialPeriod);
                        if (matcher.matches()) {
                            String group = matcher.group(1);
                            q.t.c.h.d(group, "matcher.group(1)");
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
                // Without a trial the text has three lines; with one it has four, and both the
                // hint and the first policy line take the trial count, e.g. a count of 7 puts 7
                // into each.
                if (parseFreeTrialPeriod <= 0) {
                    sb.append(subscriptionActivity.getString(R.string.subscription_hint_without_free_trial, billFrequency));
                    sb.append("\n");
                    String lowerCase = title.toLowerCase();
                    q.t.c.h.d(lowerCase, "(this as java.lang.String).toLowerCase()");
                    String lowerCase2 = period.toLowerCase();
                    q.t.c.h.d(lowerCase2, "(this as java.lang.String).toLowerCase()");
                    sb.append(subscriptionActivity.getString(R.string.policy_text1_without_free_trial, lowerCase, skuDetails.a(), lowerCase2));
                    sb.append("\n");
                    str4 = subscriptionActivity.getString(R.string.policy_text2);
                } else {
                    sb.append(subscriptionActivity.getString(R.string.subscription_hint, Integer.valueOf(parseFreeTrialPeriod), billFrequency));
                    sb.append("\n");
                    String lowerCase3 = title.toLowerCase();
                    q.t.c.h.d(lowerCase3, "(this as java.lang.String).toLowerCase()");
                    String lowerCase4 = period.toLowerCase();
                    q.t.c.h.d(lowerCase4, "(this as java.lang.String).toLowerCase()");
                    sb.append(subscriptionActivity.getString(R.string.policy_text1_with_free_trial, lowerCase3, skuDetails.a(), lowerCase4, Integer.valueOf(parseFreeTrialPeriod)));
                    sb.append("\n");
                    sb.append(subscriptionActivity.getString(R.string.policy_text2));
                    sb.append("\n");
                    str4 = subscriptionActivity.getString(R.string.policy_text3);
                }
                sb.append(str4);
                TextView textView = (TextView) subscriptionActivity.findCachedViewById(R.id.policyTV);
                q.t.c.h.d(textView, "policyTV");
                textView.setText(sb.toString());
            }

            @Override
            public void onPlanClicked(SkuDetails skuDetails, int i) {
                q.t.c.h.e(skuDetails, "item");
                String sourcePage = SubscriptionActivity.this.sourcePage;
                List<? extends Purchase> purchases = SubscriptionActivity.this.purchases;
                List<? extends SkuDetails> skuDetailsList = SubscriptionActivity.this.skuDetailsList;
                String sku = skuDetails.c();
                q.t.c.h.d(sku, "item.sku");
                Bundle originExtra = SubscriptionActivity.this.originExtra;
                q.t.c.h.e(sku, "sku");
                Bundle buildEventBundle = AppUtils.buildEventBundle(sourcePage, purchases, skuDetailsList, originExtra);
                buildEventBundle.putString("sku", sku);
                AppUtils.logEvent("subs_page", "sku_change", buildEventBundle);
            }
        };
        RecyclerView recyclerView2 = (RecyclerView) findCachedViewById(R.id.plansRV);
        q.t.c.h.d(recyclerView2, "plansRV");
        SubscriptionPlanAdapter subscriptionPlanAdapter = this.skuDetailsAdapter;
        if (subscriptionPlanAdapter != null) {
            recyclerView2.setAdapter(subscriptionPlanAdapter);
            ((ImageView) findCachedViewById(R.id.closeIV)).setOnClickListener(this);
            ((FlashButton) findCachedViewById(R.id.startTV)).setOnClickListener(this);
            FlashButton flashButton = (FlashButton) findCachedViewById(R.id.startTV);
            flashButton.flashEnabled = true;
            // The animator is built once and reused on later starts; each sweep runs from 0 to 1
            // linearly over 3000 ms.
            if (flashButton.animator == null) {
                flashButton.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                flashButton.animator.addUpdateListener(new FlashUpdateListener(flashButton));
                flashButton.animator.addListener(new FlashRepeatListener(flashButton));
                flashButton.animator.setRepeatCount(flashButton.repeatCount);
                flashButton.animator.setRepeatMode(1);
                flashButton.animator.setDuration(3000L).setInterpolator(new LinearInterpolator());
            }
            flashButton.animator.start();
            BillingManager.Factory factory = BillingManager.Companion;
            Context applicationContext = getApplicationContext();
            q.t.c.h.d(applicationContext, "applicationContext");
            // The billing manager is requested with the application context rather than this
            // activity.
            this.billingRepository = factory.getInstance(applicationContext);
            BillingManager billingManager = this.billingRepository;
            if (billingManager != null) {
                billingManager.ensureConnected();
                ProgressBar progressBar = (ProgressBar) findCachedViewById(R.id.loadingPB);
                q.t.c.h.d(progressBar, "loadingPB");
                progressBar.setVisibility(0);
                x xVar = h0.a;
                AppUtils.launch(AppUtils.createScope(m_2.b.plus(AppUtils.createJob(null, 1))), null, null, new SubscriptionDataLoader(this, null), 3, null);
                return;
            }
            q.t.c.h.k("billingRepository");
            throw null;
        }
        q.t.c.h.k("skuDetailsAdapter");
        throw null;
    }

    @Override
    public void onDestroy() {
        BillingManager billingManager = this.billingRepository;
        if (billingManager != null) {
            // Removes the listener added in onClick so later purchase updates no longer reach this
            // destroyed activity.
            billingManager.removePurchasesUpdatedListener(this.purchasesUpdatedListener);
            super.onDestroy();
            return;
        }
        q.t.c.h.k("billingRepository");
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sku still pending when the screen resumes is logged as cancel; the field is cleared
        // either way, so each attempt is reported once.
        SkuDetails skuDetails = this.pendingSku;
        if (skuDetails != null) {
            String sourcePage = this.sourcePage;
            String sku = skuDetails.c();
            q.t.c.h.d(sku, "sku");
            String price = skuDetails.a();
            q.t.c.h.d(price, "price");
            Bundle originExtra = this.originExtra;
            q.t.c.h.e(sku, "sku");
            q.t.c.h.e(price, "price");
            Bundle bundle = originExtra != null ? new Bundle(originExtra) : new Bundle();
            bundle.putString("source", sourcePage);
            bundle.putString("sku", sku);
            bundle.putString("price", price);
            AppUtils.logEvent("buy_subs", "cancel", bundle);
        }
        this.pendingSku = null;
    }

    /**
     * Builds the intent that onCreate reads; the extra keys here must match the names read there.
     */
    public static final class IntentFactory {
        public IntentFactory(q.t.c.f_2 marker) {
        }

        /**
         * str is the source page for events, str2 the target page ("main" opens MainActivity on
         * finish), and z whether a successful purchase closes with animation.
         */
        public final Intent createIntent(Context context, String str, String str2, Bundle bundle, boolean z) {
            Intent intent = new Intent(context, SubscriptionActivity.class);
            intent.putExtra("source_page", str);
            intent.putExtra("target_page", str2);
            intent.putExtra("origin_extra", bundle);
            intent.putExtra("anim_after_success", z);
            return intent;
        }
    }

    @Override
    public void onBackPressed() {
        closeWithReason("back");
    }
}
