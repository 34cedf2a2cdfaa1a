/*
 * Receives the outcome of a config load: the list of slots, or an error message.
 */
package app.ad.config.loader.api;

import com.synovik.mediation.model.Slot;

import java.util.List;

public interface AdConfigCallback {

  void onSlotsLoaded(List<? extends Slot> slots);

  void onError(String errMsg);
}
