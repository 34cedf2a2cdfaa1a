/*
 * Groups the slot store, ad configuration and executor shared by ad components into one object
 * with public fields.
 */
package app.ads.model;

import android.content.Context;
import android.os.Handler;

import app.ad.core.AdConfig;
import app.ad.core.SlotStore;

import java.util.concurrent.Executor;

public class AdServices {
    public SlotStore slotStore;
    public AdConfig adConfig;
    public Executor executor;

    public AdServices(Handler handler, Executor executor, SlotStore slotStore, AdConfig adConfig, Context context) {
        this.slotStore = slotStore;
        this.adConfig = adConfig;
        this.executor = executor;
    }
}
