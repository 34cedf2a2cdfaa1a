package com.facebook.ads;

import android.content.Context;

import java.util.Collection;

/** Stand-in for Meta Audience Network (com.facebook.ads), an ad network that cannot be had here: see AudienceNetworkAds. */
public final class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    private AdSettings() {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }

    public static void setTestMode(boolean enabled) {
    }

    public static void turnOnSDKDebugger(Context context) {
    }

    public static void addTestDevices(Collection<String> devices) {
    }
}
