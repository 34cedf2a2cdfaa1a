/*
 * Loads native or banner ads for a slot level by level, following the interstitial flow but
 * dispatching on each unit's adtype. loadNativeOrBannerAd finds the first request level, and
 * loadNativeAtLevel requests that level's units in parallel under a NativeBannerRequest. Its
 * anonymous listener either reports loaded when the slot has a cached ad or recurses into the next
 * level. hasCachedAd decides readiness per adtype and is shared by the request, its validator and
 * the fallback path.
 */
package app.nativebanner;

import android.content.Context;
import android.os.Handler;

import com.synovik.mediation.model.Slot;
import com.synovik.mediation.model.SlotUnit;

import app.ad.core.AdConfig;
import app.ad.core.SlotStore;
import app.ads.adapter.base.AdAdapter;
import app.ads.core.log.Logger;
import app.ads.model.Holder;
import app.ads.model.Size;
import app.ads.track.AdListener2;
import ads.nativead2.ValueHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class NativeBannerLoader {

    public Handler handler;
    public Executor executor;
    public SlotStore slotStore;
    public AdConfig adConfig;

    public NativeBannerLoader(Handler handler, Executor executor, SlotStore manager, AdConfig registry, Context context) {
        this.slotStore = manager;
        this.adConfig = registry;
        this.handler = handler;
        this.executor = executor;
    }

    public void loadNativeOrBannerAd(final Context context, final String slotId, final Size size, final AdListener2 listener) {
        Logger.log("sdk loadNativeOrBannerAD " + slotId);
        // No load when slots are absent or isGateOpen is true; that case and a missing or empty
        // slot answer onFailed with the given slotId.
        if (slotStore != null && slotStore.hasSlots() && !adConfig.isGateOpen()) {
            Slot slot = slotStore.getSlot(slotId);
            if (slot != null && slot.slotUnits != null && !slot.slotUnits.isEmpty()) {
                // -1 asks nextReqLevel for the first level.
                int currentLevel = -1;
                int toLevel = slotStore.nextReqLevel(slot, currentLevel);
                this.loadNativeAtLevel(context, slot, size, toLevel, listener);
            } else {
                Logger.log("sdk slotUnit is null");
                if (listener != null) {
                    listener.onFailed(slotId);
                }
            }
        } else {
            Logger.log("sdk mSlots null");
            if (listener != null) {
                listener.onFailed(slotId);
            }
        }
    }

    /**
     * Size is passed only to banner loads; every event reaching the caller carries slot.slotId.
     */
    public final void loadNativeAtLevel(final Context context, final Slot slot, final Size size, final int level, final AdListener2 listener) {
        Logger.log("load " + slot.slotId + " level " + level);

        final AdListener2 adListener = new AdListener2() {

            @Override
            public void onClosed(String slotId) {
                if (listener != null) {
                    listener.onClosed(slot.slotId);
                }
            }

            @Override
            public void onShown(String slotId) {
                if (listener != null) {
                    listener.onShown(slot.slotId);
                }
            }

            @Override
            public void onLoadFailed(String slotId) {
                // Any cached native or banner ad of the slot turns this failure into onLoaded;
                // otherwise the next level is tried, and nextReqLevel returning -1 ends with
                // onFailed.
                if (hasCachedAd(slot.slotId)) {
                    if (listener != null) {
                        listener.onLoaded(slot.slotId);
                    }
                    return;
                }

                int toLevel = slotStore.nextReqLevel(slot, level);
                if (toLevel != -1) {
                    loadNativeAtLevel(context, slot, size, toLevel, listener);
                } else {
                    if (listener != null) {
                        listener.onFailed(slot.slotId);
                    }
                }
            }

            @Override
            public void onLoaded(String slotId) {
                Logger.log("loaded " + slot.slotUnits + " level " + level);
                if (listener != null) {
                    listener.onLoaded(slot.slotId);
                }
            }

            @Override
            public void onClicked(String slotId) {
                if (listener != null) {
                    listener.onClicked(slot.slotId);
                }
            }
        };

        long timeoutMillis = slotStore.getTimeForLevel(slot, level);
        ArrayList<SlotUnit> levelUnits = new ArrayList<>();
        // Units come from a fresh getSlot lookup filtered by reqLevel, in list order; their count
        // is what the request waits for.
        Slot allSlot = slotStore.getSlot(slot.slotId);
        for (SlotUnit su : allSlot.slotUnits) {
            if (level == su.reqLevel) {
                levelUnits.add(su);
            }
        }
        String[] slotUnitIds = new String[levelUnits.size()];
        for (int i = 0; i < levelUnits.size(); i++) {
            slotUnitIds[i] = levelUnits.get(i).unitId;
        }
        final NativeBannerRequest session = new NativeBannerRequest(this, timeoutMillis, slot, slotUnitIds, adListener);

        // The fetcher runs on the executor while each unit below is sent to its adapter.
        executor.execute(session.fetcher);
        for (int i = 0; i < levelUnits.size(); i++) {
            final SlotUnit slotUnit = levelUnits.get(i);
            NativeBannerUnitListener unitListener = new NativeBannerUnitListener(this, session, slotUnit);
            boolean requestReal = false;
            if (slotStore != null && slotStore.hasSlots()) {
                Logger.log("sdk loadNativeOrBannerAdBySlotUnit " + slotUnit);
                List<AdAdapter> sourceProxies = adConfig.adapters;

                for (AdAdapter adapter : sourceProxies) {
                    // The first adapter supporting the adSource loads by adtype: NATIVE via
                    // loadNativeAd, BANNER via loadAd with size.
                    if (adapter.isSupported(slotUnit.adSource)) {
                        if (slotUnit.adtype.equals("NATIVE")) {
                            Logger.log(String.format("real fetch %s %s", slotUnit.unitId, slotUnit.adtype));
                            adapter.loadNativeAd(context, slotUnit.unitId, unitListener);
                        } else if (slotUnit.adtype.equals("BANNER")) {
                            Logger.log(String.format("real fetch %s %s", slotUnit.unitId, slotUnit.adtype));
                            adapter.loadAd(context, slotUnit.unitId, size, unitListener);
                        } else {
                            Logger.log(String.format("can't fetch %s %s", slotUnit.unitId, slotUnit.adtype));
                            // Any other adtype skips to the next adapter; since adtype is the same
                            // for every adapter, such a unit ends with requestReal false.
                            continue;
                        }
                        requestReal = true;
                        break;
                    }
                }
            }
            // A unit no adapter took gets its listener's onFailed at once with its unit id.
            if (!requestReal) {
                Logger.log("sdk mSlots null");
                unitListener.onFailed(slotUnit.unitId);
            }
        }
    }

    /**
     * True when some unit of the slot, at any level, has a supporting adapter reporting it ready:
     * isNativeAdReady for NATIVE, hasAd for BANNER; other adtypes never count, and the loading
     * gate applies.
     */
    public boolean hasCachedAd(String slotId) {
        if (slotStore != null && slotStore.hasSlots() && !adConfig.isGateOpen()) {
            final Slot slot = slotStore.getSlot(slotId);
            if (slot != null && slot.slotUnits != null && slot.slotUnits.size() > 0) {
                for (SlotUnit su : slot.slotUnits) {
                    List<AdAdapter> sources = this.adConfig.adapters;
                    for (AdAdapter adapter : sources) {
                        if (adapter.isSupported(su.adSource)) {
                            if (su.adtype.equals("NATIVE") && adapter.isNativeAdReady(su.unitId)) {
                                return true;
                            } else if (su.adtype.equals("BANNER") && adapter.hasAd(su.unitId)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Result callback with three entry points: onEmpty without data, onNativeLoaded with a
     * ValueHolder and onBannerLoaded with a Holder.
     */
    public interface NativeBannerCallback {
        void onEmpty();

        void onNativeLoaded(ValueHolder view);

        void onBannerLoaded(Holder holder);
    }

}
