/*
 * Holds the process-wide ad state and builds the ad SDK setup: initialize puts an AdMob and a
 * Facebook adapter into one AdConfig and hands it to AdSdk.init, and getSdk then binds and
 * initialises those adapters once per configuration. Three static flags are shared: initialized
 * records that a config was built, adSdkReady records that the current adapters were initialised,
 * and adEnabled feeds AdEnabledChecker. A billing subscription listener registered in the static
 * block updates adEnabled and rebuilds the config, which clears adSdkReady so the next getSdk call
 * initialises the new adapters.
 */
package ad.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.milavia.sticker.maker.FunApplication;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

import ads.mediation.extras.AdMobExtrasConfig;
import app.ad.core.AdConfig;
import app.ad.core.AdSdk;
import app.ad.core.AdapterInitListener;
import app.ads.admob.AdmobAdapter;
import app.ads.adapter.base.AdAdapter;
import app.ads.adapter.facebook.FacebookAdapter2;
import app.billing.BillingManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/**
 * Ad manager.
 */
public final class AdManager {

    public static final AdManager instance = new AdManager();
    public static boolean initialized;
    /**
     * Starts as the billing subscribed flag at class load and is overwritten by every subscription
     * change callback.
     */
    public static boolean adEnabled = BillingManager.Companion
        .getInstance(FunApplication.context).subscribed;
    public static boolean adSdkReady;

    static {
        // Every subscription change rebuilds the SDK config, whose new adapters getSdk then
        // initialises.
        BillingManager.Companion.getInstance(FunApplication.context)
            .addSkuDetailsListener(new BillingManager.SubscriptionListener() {
                @Override public void onSubscriptionChanged(boolean subscribed) {
                    adEnabled = subscribed;
                    instance.initialize();
                }
            });
    }

    /**
     * Builds the config on first use, then runs each adapter's bindSession and init in list order.
     * adSdkReady is set only after the whole loop finishes; if getInstance returns null or any
     * adapter throws, the Throwable is swallowed and the next call tries every adapter again,
     * including ones already initialised. The returned instance may be null.
     */
    public AdSdk getSdk() {
        if (!initialized) {
            initialize();
        }
        if (!adSdkReady) {
            try {
                AdSdk sdk = AdSdk.getInstance();
                if (sdk != null) {
                    for (AdAdapter adapter : sdk.config.adapters) {
                        adapter.bindSession(
                            sdk.config.logger);
                        adapter.init(sdk.context,
                            adapter.config,
                            new AdapterInitListener(sdk,
                                adapter));
                    }
                    adSdkReady = true;
                }
            } catch (Throwable e) {
            }
        }
        return AdSdk.getInstance();
    }

    /**
     * Builds a fresh adapter list and config on each call and passes it to AdSdk.init when an SDK
     * instance exists; initialized is set even when it does not. The gate reads adEnabled, CACHE
     * supplies the default slots and REMOTE the online ones.
     */
    public void initialize() {
        List<AdAdapter> adAdapters = new ArrayList<>();
        AdMobExtrasConfig.Builder builder =
            new AdMobExtrasConfig.Builder();
        // test ads for devices with this package installed
        if (isPackageInstalled(FunApplication.context,
            "com.willme.topactivity")) {
            // Test mode is turned on only when that package is installed and the ANDROID_ID is
            // non-empty.
            String androidId =
                Settings.Secure.getString(
                    FunApplication.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                // test device id: hex MD5 of the ANDROID_ID
                String deviceId;
                try {
                    MessageDigest digest = MessageDigest.getInstance("MD5");
                    digest.update(androidId.getBytes("UTF8"));
                    byte[] hash = digest.digest();
                    StringBuilder hex = new StringBuilder();
                    for (byte b : hash) {
                        // Masking turns the signed byte into 0 to 255 and the zero pad keeps two
                        // digits per byte, so byte -1 gives "ff" and byte 10 gives "0a"; the 16
                        // MD5 bytes make 32 characters.
                        int value = b & 0xff;
                        if (value < 16) {
                            hex.append("0");
                        }
                        hex.append(Integer.toHexString(value));
                    }
                    deviceId = hex.toString();
                } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    deviceId = "";
                }
                // The hash is upper-cased before it becomes the only entry in the test device
                // list.
                String[] testDeviceIds = {deviceId.toUpperCase()};
                builder.testMode = true;
                ArrayList<String> testDevices = new ArrayList<>();
                builder.testDevices = testDevices;
                testDevices.addAll(Arrays.asList(testDeviceIds));
            }
        }
        Map<Class<? extends MediationExtrasReceiver>, Bundle> extraMap =
            new HashMap<>();
        // Facebook mediation requests get the bundle built by FacebookExtras, keyed by its adapter
        // class.
        extraMap.put(FacebookAdapter.class,
            new FacebookExtras().build());
        builder.extras = extraMap;
        AdMobExtrasConfig admobCfg = new AdMobExtrasConfig(builder);
        adAdapters.add(new AdmobAdapter(admobCfg));
        app.ads.adapter.base.AdConfig.Builder faceBuilder = new app.ads.adapter.base.AdConfig.Builder();
        app.ads.adapter.base.AdConfig faceCfg = new app.ads.adapter.base.AdConfig(faceBuilder);
        // The Facebook adapter uses a config from an untouched builder and follows AdMob in the
        // list that getSdk walks.
        adAdapters.add(new FacebookAdapter2(faceCfg));

        AdConfig.Builder cfgBuilder = new AdConfig.Builder();
        cfgBuilder.adapters = adAdapters;
        cfgBuilder.debug = false;
        cfgBuilder.gate = AdEnabledChecker.instance;
        cfgBuilder.defaultSlotSource = AdSlotSource.CACHE;
        cfgBuilder.onlineSlotSource = AdSlotSource.REMOTE;
        cfgBuilder.logger = new AdEventReporter();
        AdConfig cfg = new AdConfig(cfgBuilder);
        AdSdk sdk = AdSdk.getInstance();
        if (sdk != null) {
            sdk.init(FunApplication.context, cfg);
        }
        initialized = true;
        // The adapters built above are new, so getSdk must initialise them.
        adSdkReady = false;
    }

    /**
     * 判断某个App是否安装（包含被禁用）
     *
     * @param packageName 包名
     * @return 该App是否安装
     */
    public synchronized boolean isPackageInstalled(Context context,
        String packageName) {
        // Flags 0 asks for no extra package details; a missing package or any other exception
        // yields false.
        try {
            PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return false;
    }
}
