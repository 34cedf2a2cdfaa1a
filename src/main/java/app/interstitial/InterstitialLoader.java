/*
 * Loads interstitials for a slot one request level at a time and shows a cached one on demand.
 * loadInterstitialAd asks the SlotStore for the first level, and loadAtLevel requests that level's
 * units in parallel under an InterstitialRequest whose fetcher runs on the executor. The level's
 * AdEventListener turns a failure into onLoaded when the slot has a cached ad, or else recurses
 * into the next level until none is left. hasCachedAd and showCachedAd scan units and adapters the
 * same way, and show keeps its listener in showListeners until the load chain reports a close.
 */
package app.interstitial;

import android.content.Context;
import android.os.Handler;

import com.synovik.mediation.model.Slot;
import com.synovik.mediation.model.SlotUnit;

import app.ad.core.AdConfig;
import app.ad.core.SlotStore;
import app.ads.adapter.base.AdAdapter;
import app.ads.core.log.Logger;
import app.ads.track.AdListener2;
import app.listener.AdEventListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class InterstitialLoader {

    public Handler handler;
    public Executor executor;
    public SlotStore slotStore;
    public AdConfig adConfig;
    /** Who waits for the close of the interstitial shown for a slot (see show). */
    public final Map<String, AdListener2> showListeners = new ConcurrentHashMap<>();

    public InterstitialLoader(Handler handler, Executor executor, SlotStore slotStore, AdConfig adConfig, Context context) {
        this.handler = handler;
        this.executor = executor;
        this.slotStore = slotStore;
        this.adConfig = adConfig;
    }

    /**
     * 被调用的入口
     */
    public void loadInterstitialAd(final Context context, final String slotId, final AdListener2 listener) {
        Logger.log("sdk loadInterstitialAd " + slotId);
        // Loading needs configured slots and isGateOpen false; otherwise, or with a missing or
        // empty slot, the listener gets onFailed with the given slotId.
        if (slotStore != null && slotStore.hasSlots() && !adConfig.isGateOpen()) {
            Slot slot = slotStore.getSlot(slotId);
            if (slot != null && slot.slotUnits != null && !slot.slotUnits.isEmpty()) {
                // -1 means no level tried yet, so nextReqLevel returns the first level; onFailed
                // below passes the finished level to get the next one.
                int currentLevel = -1;
                int toLevel = slotStore.nextReqLevel(slot, currentLevel);
                this.loadAtLevel(context, slot, toLevel, listener);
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
     * Events reaching the caller always carry slot.slotId, whatever id the inner layers pass.
     */
    public final void loadAtLevel(final Context context, final Slot slot, final int level, final AdListener2 listener) {
        Logger.log("load " + slot.slotId + " level " + level);

        final AdEventListener adEventListener = new AdEventListener() {
            @Override
            public void onShown(String slotId) {
                if (listener != null) {
                    listener.onShown(slot.slotId);
                }
            }

            @Override
            public void onClosed(String slotId) {
                if (listener != null) {
                    listener.onClosed(slot.slotId);
                }
                // A close from this slot's load chain removes and notifies the listener that show
                // stored.
                AdListener2 showListener = showListeners.remove(slot.slotId);
                if (showListener != null) {
                    showListener.onClosed(slot.slotId);
                }
            }

            @Override
            public void onFailed(String slotId) {
                // A cached ad anywhere in the slot, even from another level, turns this level's
                // failure into onLoaded.
                if (hasCachedAd(slot.slotId)) {
                    if (listener != null) {
                        listener.onLoaded(slot.slotId);
                    }
                    return;
                }

                // nextReqLevel returning -1 means no level remains, and only then does the caller
                // hear onFailed.
                int toLevel = slotStore.nextReqLevel(slot, level);
                if (toLevel != -1) {
                    loadAtLevel(context, slot, toLevel, listener);
                } else if (listener != null) {
                    listener.onFailed(slot.slotId);
                }
            }

            @Override
            public void onLoaded(String slotId) {
                Logger.log("loaded " + slot.slotId + " level " + level);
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
        // Units come from a fresh getSlot lookup in list order; with reqLevel values 0, 1, 1 and
        // level 1, slotUnitIds holds the last two unit ids.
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
        final InterstitialRequest session = new InterstitialRequest(this, timeoutMillis, slot, slotUnitIds, adEventListener);

        executor.execute(session.fetcher);
        for (int i = 0; i < levelUnits.size(); i++) {
            final SlotUnit slotUnit = levelUnits.get(i);
            // Each unit's listener relabels adapter events with its unit id for the shared
            // session.
            InterstitialUnitListener unitListener = new InterstitialUnitListener(this, session, slotUnit);

            // 是否已向广告源发起真实请求
            boolean requestReal = false;
            if (slotStore != null && slotStore.hasSlots()) {
                Logger.log("sdk loadInterStitialAdBySlotUnit " + slotUnit);
                // The first adapter whose isSupported accepts the adSource loads the unit; break
                // keeps it to one adapter per unit.
                for (AdAdapter adapter : adConfig.adapters) {
                    if (adapter.isSupported(slotUnit.adSource)) {
                        Logger.log("real fetch sdk slotUnit " + slotUnit);
                        adapter.load(context, slotUnit.unitId, unitListener);
                        requestReal = true;
                        break;
                    }
                }
            }
            // A unit no adapter took gets its listener's onFailed at once with the unit id.
            if (!requestReal) {
                Logger.log("sdk mSlots null");
                unitListener.onFailed(slotUnit.unitId);
            }
        }
    }

    /**
     * True when any unit of the slot, at any level, has a supporting adapter whose canShow accepts
     * its unit id; the loading gate applies, so no slots or isGateOpen true yields false.
     */
    public boolean hasCachedAd(String slotId) {
        if (slotStore != null && slotStore.hasSlots() && !adConfig.isGateOpen()) {
            final Slot slot = slotStore.getSlot(slotId);
            if (slot != null && slot.slotUnits != null && slot.slotUnits.size() > 0) {
                for (SlotUnit su : slot.slotUnits) {
                    List<AdAdapter> sources = this.adConfig.adapters;
                    for (AdAdapter adapter : sources) {
                        if (adapter.isSupported(su.adSource) && adapter.canShow(su.unitId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shows the slot's cached interstitial and tells the listener when it closes; without one the
     * listener hears onFailed at once.
     */
    public void show(Context context, String slotId, AdListener2 listener) {
        if (!hasCachedAd(slotId)) {
            if (listener != null) {
                listener.onFailed(slotId);
            }
            return;
        }
        // ConcurrentHashMap rejects null values, hence the check; a second show for one slot
        // replaces the earlier listener.
        if (listener != null) {
            showListeners.put(slotId, listener);
        }
        showCachedAd(context, slotId);
    }

    /**
     * Same scan as hasCachedAd, showing the first ready unit and returning, so at most one
     * interstitial per call; with nothing ready it returns without any callback.
     */
    public void showCachedAd(final Context context, final String slotId) {
        if (slotStore != null && slotStore.hasSlots() && !adConfig.isGateOpen()) {
            final Slot slot = slotStore.getSlot(slotId);
            if (slot != null && slot.slotUnits != null && slot.slotUnits.size() > 0) {
                for (SlotUnit su : slot.slotUnits) {
                    List<AdAdapter> sources = this.adConfig.adapters;
                    for (AdAdapter adapter : sources) {
                        if (adapter.isSupported(su.adSource) && adapter.canShow(su.unitId)) {
                            adapter.showInterstitial(context, su.unitId);
                            return;
                        }
                    }
                }
            }
        }
    }

}
