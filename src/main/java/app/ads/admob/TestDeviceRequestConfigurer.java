/*
 * Registers the configured test device ids with the AdMob SDK before a request, but only when test
 * mode is on.
 */
package app.ads.admob;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import ads.mediation.extras.AdMobExtrasConfig;

/** In test mode, marks the configured test devices for AdMob before a request. */
public class TestDeviceRequestConfigurer {
    public final AdMobExtrasConfig config;

    public TestDeviceRequestConfigurer(AdMobExtrasConfig config) {
        this.config = config;
    }

    public void configure(AdRequest.Builder builder) {
        // The setting goes to the SDK as a whole rather than onto the builder, so it also holds
        // for later requests; test mode with a null or empty device list changes nothing.
        if (config.testMode && config.testDevices != null && !config.testDevices.isEmpty()) {
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(config.testDevices).build());
        }
    }
}
