/*
 * Holds the SDK settings: the debug flag, ad adapters, the online and default slot sources, an
 * optional gate and an analytics logger. The Builder's public fields are copied once by the
 * constructor, so the adapter list is the same list object, not a copy.
 */
package app.ad.core;

import app.ads.adapter.base.AdAdapter;
import app.callback.SlotCallback;
import app.ads.track.AnalyticsLogger;

import java.util.List;

public class AdConfig {

    public boolean debug;

    public List<AdAdapter> adapters;
    public SlotCallback onlineSlotSource;

    public SlotCallback defaultSlotSource;
    public AdGate gate;

    public AnalyticsLogger logger;

    public AdConfig(AdConfig.Builder builder) {
        this.debug = builder.debug;
        this.adapters = builder.adapters;
        this.onlineSlotSource = builder.onlineSlotSource;
        this.defaultSlotSource = builder.defaultSlotSource;
        this.gate = builder.gate;
        this.logger = builder.logger;
    }

    /**
     * A missing gate counts as closed, so this returns false when none was set.
     */
    public boolean isGateOpen() {
        return gate != null && gate.isOpen();
    }

    public final static class Builder {

        public boolean debug;
        public SlotCallback onlineSlotSource;
        public SlotCallback defaultSlotSource;
        public List<AdAdapter> adapters;
        public AdGate gate;
        public AnalyticsLogger logger;
    }

}
