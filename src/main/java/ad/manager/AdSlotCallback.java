/*
 * Bridges the ad config loader to a SlotInitializer: loaded slots go straight to initSlots through
 * an unchecked cast to List<Slot>.
 */
package ad.manager;

import com.synovik.mediation.model.Slot;

import app.ad.config.loader.api.AdConfigCallback;
import app.ad.core.SlotInitializer;

import java.util.List;


public final class AdSlotCallback implements AdConfigCallback {
    public final SlotInitializer emitter;

    public AdSlotCallback(
        SlotInitializer emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onSlotsLoaded(List<? extends Slot> adms) {
        emitter.initSlots((List<Slot>) adms);
    }

    /**
     * Errors are dropped, so the emitter receives nothing.
     */
    @Override public void onError(String message) {
    }
}
