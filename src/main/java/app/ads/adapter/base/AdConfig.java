/*
 * Holds the SDK init settings, copied from a Builder's public fields: the test mode flag and a
 * list of test device ids.
 */
package app.ads.adapter.base;

import java.util.List;

/**
 * sdk的初始化配置
 */
public class AdConfig {

    public AdConfig(Builder builder) {
        testMode = builder.testMode;
        testDevices = builder.testDevices;
    }

    public boolean testMode;
    public List<String> testDevices;


    public static class Builder {
        public boolean testMode;
        public List<String> testDevices;

    }
}
