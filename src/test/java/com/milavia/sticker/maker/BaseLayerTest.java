/*
 * Checks what application start and the base helpers set up. The first test confirms
 * FunApplication is the running application and exposes itself through its static fields. It also
 * confirms one device id is shared by preferences, ApiConfig and NetworkConfig, and that
 * ActivityTracker adds an activity on creation and drops it on destroy. The second test uses
 * SkuMatcher as a removeAll predicate and shows it matches on the first product id of a Purchase
 * or a SkuDetails.
 */
package com.milavia.sticker.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.milavia.sticker.maker.ad.config.model.DUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.activities.ActivityTracker;
import app.api.ApiConfig;
import app.billing.AppUtils;
import app.billing.SkuMatcher;
import app.network.NetworkConfig;
import app.sticker.pack.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
    @Test
    public void applicationStartSetsWhatTheCodeReads() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FunApplication);
        assertSame(RuntimeEnvironment.getApplication(), FunApplication.instance);
        assertNotNull(FunApplication.getContext());
        // appContext and context are the same object, so code using either one sees the same
        // context.
        assertSame(FunApplication.appContext, FunApplication.context);

        String duid = DUID.deviceId;
        assertNotNull(duid);
        // The id is stored under the "duid" preference key and copied into both config classes.
        assertEquals(duid, PreferenceHelper.getString("duid", null));
        assertEquals(duid, ApiConfig.duid);
        assertEquals(duid, NetworkConfig.duid);
        assertEquals(682, NetworkConfig.versionCode);
        assertEquals("Sticker Maker", NetworkConfig.appName);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // After setup the activity is listed and held as the current one; after destroy it leaves
        // the list.
        assertTrue(ActivityTracker.activities.contains(activity));
        assertSame(activity, ActivityTracker.currentActivity.get());
        controller.pause().stop().destroy();
        assertFalse(ActivityTracker.activities.contains(activity));
        // A plain Robolectric device is not restricted; ScreensTest covers the demo-user case.
        assertFalse(AppUtils.isRestricted(activity));
    }

    @Test
    public void skuMatcherComparesFirstSkus() throws Exception {
        // bought lists vip_month first. same also starts with vip_month and matches despite its
        // different token, while other, with vip_year, stays.
        Purchase bought = new Purchase("{\"productIds\":[\"vip_month\",\"x\"],\"purchaseToken\":\"t1\"}", "sig");
        Purchase same = new Purchase("{\"productIds\":[\"vip_month\"],\"purchaseToken\":\"t2\"}", "sig");
        Purchase other = new Purchase("{\"productIds\":[\"vip_year\"],\"purchaseToken\":\"t3\"}", "sig");
        List<Purchase> cached = new ArrayList<>(Arrays.asList(same, other));
        // Kotlin's removeAll extension, called from Java, drops each element the matcher returns
        // true for.
        kotlin.collections.CollectionsKt.removeAll(cached, new SkuMatcher(bought));
        assertEquals(Arrays.asList(other), cached);

        SkuDetails month = new SkuDetails("{\"productId\":\"vip_month\",\"type\":\"subs\"}");
        SkuDetails year = new SkuDetails("{\"productId\":\"vip_year\",\"type\":\"subs\"}");
        List<SkuDetails> details = new ArrayList<>(Arrays.asList(month, year));
        // A separately built SkuDetails with the same productId matches, so the match is by id,
        // not by object identity.
        kotlin.collections.CollectionsKt.removeAll(details, new SkuMatcher(new SkuDetails("{\"productId\":\"vip_year\",\"type\":\"subs\"}")));
        assertEquals(Arrays.asList(month), details);
    }
}
