/*
 * Robolectric tests that drive the ad SDK through AdManager against the local TestServer. setUp
 * clears the shared SDK's online slots, initializes it again and waits until a new config has
 * arrived. Each test then goes through one path and checks the callbacks it gets and the cache
 * state that follows: the interstitial loader, the native controller, the reward manager, the
 * adapter list held in sdk.config, or a slot parsed from JSON and installed with SlotInitializer.
 * Callbacks that go through recorder all land in the one events list, so a test can assert their
 * exact order by comparing whole lists.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.milavia.sticker.maker.IdleKt.idleUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.milavia.sticker.maker.TestServer;
import com.synovik.mediation.model.Slot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ads.nativead2.AdContainer;
import ads.nativead2.ValueHolder;
import ads.rewardad.RewardCallback;
import app.ad.core.AdSdk;
import app.ads.adapter.base.AdAdapter;
import app.ad.core.SlotInitializer;
import app.ads.track.AdListener2;
import app.billing.BillingManager;
import app.sticker.pack.PreferenceHelper;
import wasticker.animated.sticker.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each recorder callback appends "<event> <id>" here, so one interstitial that loads, shows
     * and closes leaves three entries in that order.
     */
    private final List<String> events = new ArrayList<>();
    private final AdListener2 recorder = new AdListener2() {
        @Override public void onAdLoaded(String id) { events.add("loaded " + id); }
        @Override public void onAdFailed(String id) { events.add("failed " + id); }
        @Override public void onAdShown(String id) { events.add("shown " + id); }
        @Override public void onAdClosed(String id) { events.add("closed " + id); }
    };
    private Activity activity;
    private AdSdk sdk;

    @Before
    public void setUp() {
        // The returned server is not used; the call only has to come before the SDK initializes.
        TestServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clearing the singleton's online slots keeps the wait below from passing on slots that an
        // earlier test left behind.
        AdSdk.getInstance().slotStore.onlineSlots = null;
        AdManager.instance.initialize();
        sdk = AdManager.instance.getSdk();
        idleUntil(15_000, () -> sdk.slotStore.hasOnlineSlots());
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        sdk.interstitialLoader.loadInterstitialAd(activity, "stickerDetailInterstitial", recorder);
        idleUntil(15_000, () -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded stickerDetailInterstitial"), events);
        // Once the loaded callback has fired, the ad sits in the cache under the slot id rather
        // than under a unit id.
        assertTrue(sdk.interstitialLoader.hasCachedAd("stickerDetailInterstitial"));
        sdk.interstitialLoader.showCachedAd(activity, "stickerDetailInterstitial");
        // Showing the ad adds two entries, shown and then closed, so the wait needs three entries
        // in total.
        idleUntil(15_000, () -> events.size() >= 3);
        assertEquals(Arrays.asList("loaded stickerDetailInterstitial", "shown stickerDetailInterstitial",
                "closed stickerDetailInterstitial"), events);
        // Showing the ad takes it out of the cache, so the same slot has to be loaded again before
        // it can be shown a second time.
        assertFalse(sdk.interstitialLoader.hasCachedAd("stickerDetailInterstitial"));
    }

    @Test
    public void nativeAdRendersTitleAndCallToAction() {
        sdk.nativeAdController.loadNativeAd(activity, "stickerDetailNative", recorder);
        idleUntil(15_000, () -> !events.isEmpty());
        assertEquals("loaded stickerDetailNative", events.get(0));
        // The loaded ad is fetched by slot id and then handed back to showNativeAd together with a
        // view layout.
        ValueHolder ad = sdk.nativeAdController.getLoadedAd("stickerDetailNative");
        // The builder maps the layout's view ids to the parts of the ad for the network named
        // "admob"; showNativeAd takes a list of these, one per layout on offer.
        AdContainer.Builder builder = new AdContainer.Builder(R.layout.sticker_detail_native_ad_admob);
        builder.networkName = "admob";
        builder.mediaViewId = R.id.media_view;
        builder.callToActionViewId = R.id.ad_button;
        builder.iconImageViewId = R.id.ad_icon;
        builder.titleTextViewId = R.id.ad_title;
        builder.bodyTextViewId = R.id.ad_desc;
        FrameLayout container = new FrameLayout(activity);
        sdk.nativeAdController.showNativeAd(activity, ad, container, Collections.singletonList(builder.build()));
        // The title and the button text come from the native ad that the test server serves,
        // rendered into the views looked up by the builder's ids.
        assertEquals("Test native ad", ((TextView) container.findViewById(R.id.ad_title)).getText().toString());
        assertEquals("Open", ((TextView) container.findViewById(R.id.ad_button)).getText().toString());
    }

    @Test
    public void rewardedAdGrantsItsRewardOnce() {
        // Single-element arrays give the anonymous callback something it can change, because Java
        // only lets it capture variables that are effectively final.
        int[] rewards = {0};
        boolean[] loaded = {false};
        RewardCallback callback = new RewardCallback() {
            @Override public void onLoaded(String id) { loaded[0] = true; }
            @Override public void onRewarded(String id) { rewards[0]++; }
        };
        sdk.rewardAdManager.loadRewardAd(activity, "stickerDetailReward", callback);
        idleUntil(15_000, () -> loaded[0]);
        sdk.rewardAdManager.showRewardAd(activity, "stickerDetailReward");
        idleUntil(15_000, () -> rewards[0] > 0);
        // A second show after the reward has already been granted, with the looper drained, must
        // leave the count at 1.
        sdk.rewardAdManager.showRewardAd(activity, "stickerDetailReward");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rewards[0]);
    }

    @Test
    public void aFacebookInterstitialCanBeShownFromItsLoadedCallback() {
        // The adapter at index 1 of the config's list is the one these unit ids are loaded
        // through.
        AdAdapter facebook = sdk.config.adapters.get(1);
        boolean[] showable = {false};
        // canShow is read inside onAdLoaded, so the test checks that the ad can be shown at the
        // moment the callback runs and not only some time later.
        facebook.load(activity, "fb_interstitial", new AdListener2() {
            @Override public void onAdLoaded(String id) { showable[0] = facebook.canShow(id); }
        });
        idleUntil(15_000, () -> showable[0]);
    }

    @Test
    public void aQueuedFacebookVideoReportsToTheLatestCallerOfItsUnit() {
        AdAdapter facebook = sdk.config.adapters.get(1);
        List<String> rewarded = new ArrayList<>();
        // Both units are first loaded with no callback, so the ads wait until a caller asks for
        // them.
        facebook.loadRewardAd(activity, "fb_video_a", null);
        facebook.loadRewardAd(activity, "fb_video_b", null);
        idleUntil(15_000, () -> facebook.isReady("fb_video_a") && facebook.isReady("fb_video_b"));
        // Loading fb_video_a again after it is ready attaches this callback, and the reward of the
        // later show is expected to reach this one.
        facebook.loadRewardAd(activity, "fb_video_a", new RewardCallback() {
            @Override public void onRewarded(String id) { rewarded.add(id); }
        });
        facebook.showRewardAd(activity, "fb_video_a");
        idleUntil(15_000, () -> !rewarded.isEmpty());
        assertEquals(Arrays.asList("fb_video_a"), rewarded);
    }

    @Test
    public void aLevelAboveTheSlotsTakesTheDefaultWait() {
        // The slot has reqLevels 1 and 3 with times [500, 800]. Level 2 is expected to get 800;
        // level 4 lies above every unit and is expected to get the default of 2000.
        Slot slot = new Gson().fromJson("{\"times\":[500,800],\"slotUnits\":[{\"reqLevel\":1},{\"reqLevel\":3}]}", Slot.class);
        assertEquals(800L, sdk.slotStore.getTimeForLevel(slot, 2));
        assertEquals(2000L, sdk.slotStore.getTimeForLevel(slot, 4));
    }

    @Test
    public void failingFirstLevelFallsToTheNextNetwork() {
        // reqLevel 1 asks the admob unit, whose id the server answers with a failure; reqLevel 2
        // falls through to the fb unit, which loads, so the slot still reports a single loaded
        // event.
        Slot slot = new Gson().fromJson("{\"slotId\":\"fallback\",\"times\":[500,500],\"slotUnits\":["
                + "{\"adSource\":\"admob\",\"adtype\":\"INTERSTITIAL\",\"impressLevel\":2,\"reqLevel\":1,\"unitId\":\"admob_fail_unit\"},"
                + "{\"adSource\":\"fb\",\"adtype\":\"INTERSTITIAL\",\"impressLevel\":1,\"reqLevel\":2,\"unitId\":\"fb_ok_unit\"}]}", Slot.class);
        // initSlots gets a mutable list, and true is the flag that the REMOTE config path in the
        // last test also passes.
        new SlotInitializer(sdk, true).initSlots(new ArrayList<>(Collections.singletonList(slot)));
        sdk.interstitialLoader.loadInterstitialAd(activity, "fallback", recorder);
        idleUntil(15_000, () -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded fallback"), events);
        assertTrue(sdk.config.adapters.get(1).canShow("fb_ok_unit"));
        // The failed unit at index 0 holds no ad that can be shown.
        assertFalse(sdk.config.adapters.get(0).canShow("admob_fail_unit"));
    }

    @Test
    public void subscribersGetNoAds() throws Exception {
        BillingManager billing = BillingManager.Companion.getInstance(activity.getApplicationContext());
        // A purchase of app_full_sub_yearly marks the user as subscribed.
        billing.updateSubscriptionState(Collections.singletonList(
                new Purchase("{\"productIds\":[\"app_full_sub_yearly\"],\"purchaseToken\":\"t\"}", "sig")));
        try {
            // The SDK is fetched after the subscription state has changed, so the test gets
            // whatever AdManager hands out to subscribers.
            AdSdk subscribed = AdManager.instance.getSdk();
            subscribed.interstitialLoader.loadInterstitialAd(activity, "stickerDetailInterstitial", recorder);
            // The failure is asserted with no idling, so it has to be reported at once, inside the
            // load call.
            assertEquals(Arrays.asList("failed stickerDetailInterstitial"), events);
            assertFalse(subscribed.nativeAdController.hasLoadedAd("stickerDetailNative"));
        } finally {
            // Resetting in finally keeps the subscribed state from leaking into later tests.
            billing.updateSubscriptionState(Collections.emptyList());
        }
    }

    @Test
    public void slotConfigComesFromTheServerThenTheCacheElseTheAsset() {
        // With the cached config emptied, the CACHE source has to fall back to the bundled asset.
        PreferenceHelper.putString("sp_ad_config", "");
        AdSdk fromAsset = new AdSdk();
        AdSlotSource.CACHE.deliver(new SlotInitializer(fromAsset, false));
        assertEquals("admob_detail_reward", fromAsset.slotStore.getSlot("stickerDetailReward").slotUnits.get(0).unitId);

        AdSdk fromServer = new AdSdk();
        // REMOTE delivers the server's slots; the order matters, because the CACHE read further
        // down expects to find what this step stored.
        AdSlotSource.REMOTE.deliver(new SlotInitializer(fromServer, true));
        idleUntil(15_000, () -> fromServer.slotStore.hasOnlineSlots());
        assertEquals("remote_fb_detail_reward", fromServer.slotStore.getSlot("stickerDetailReward").slotUnits.get(1).unitId);

        AdSdk fromCache = new AdSdk();
        AdSlotSource.CACHE.deliver(new SlotInitializer(fromCache, false));
        // A fresh SDK now reads the cache, and gets the server's unit ids instead of the asset's.
        assertEquals("remote_admob_detail_reward", fromCache.slotStore.getSlot("stickerDetailReward").slotUnits.get(0).unitId);
    }
}
