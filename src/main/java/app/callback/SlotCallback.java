/*
 * Single-method callback that receives a SlotInitializer result via deliver.
 */
package app.callback;

import app.ad.core.SlotInitializer;

public interface SlotCallback {
    void deliver(SlotInitializer result);
}
