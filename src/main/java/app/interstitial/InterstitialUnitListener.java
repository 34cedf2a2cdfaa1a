/*
 * Per-unit adapter listener that forwards each event to the level's InterstitialRequest, replacing
 * the id it receives with its own unit id.
 */
package app.interstitial;

import com.synovik.mediation.model.SlotUnit;

import app.ads.track.AdListener2;

/**
 * 插页广告单个广告源的事件监听，转发给 InterstitialRequest
 */
public class InterstitialUnitListener extends AdListener2 {
    public final InterstitialRequest session;
    public final SlotUnit slotUnit;

    public InterstitialUnitListener(InterstitialLoader loader, InterstitialRequest session, SlotUnit slotUnit) {
        this.session = session;
        this.slotUnit = slotUnit;
    }

    @Override
    public void onClosed(String slotId) {
        this.session.onClosed(slotUnit.unitId);
    }

    @Override
    public void onShown(String slotId) {
        this.session.onShown(slotUnit.unitId);
    }

    /**
     * Adapter load failures reach the session as onFailed with this unit's id, the same call the
     * loader makes when no adapter took the unit.
     */
    @Override
    public void onLoadFailed(String slotId) {
        this.session.onFailed(slotUnit.unitId);
    }

    @Override
    public void onLoaded(String slotId) {
        this.session.onLoaded(slotUnit.unitId);
    }

    @Override
    public void onClicked(String slotId) {
        this.session.onClicked(slotUnit.unitId);
    }
}
