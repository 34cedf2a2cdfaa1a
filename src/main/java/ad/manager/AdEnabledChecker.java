/*
 * Reports the ad gate as open exactly when AdManager.adEnabled is true, read at each isOpen call.
 */
package ad.manager;

import app.ad.core.AdGate;

/**
 * AdGate to check AD state.
 */
public final class AdEnabledChecker implements AdGate {
    public static final AdEnabledChecker instance = new AdEnabledChecker();

    @Override public boolean isOpen() {
        return AdManager.adEnabled;
    }
}
