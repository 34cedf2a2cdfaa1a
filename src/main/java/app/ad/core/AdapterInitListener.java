/*
 * Init callback for one adapter that only logs the adapter's class name, the success flag and the
 * message; it changes no SDK state.
 */
package app.ad.core;

import app.ads.adapter.base.AdAdapter;
import app.ads.adapter.base.InitCallback;
import app.ads.core.log.Logger;

public class AdapterInitListener implements InitCallback {

    public final AdAdapter adapter;

    public AdapterInitListener(AdSdk sdk, AdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(boolean success, String msg) {
        Logger.log("init " + adapter.getClass().getName() + " success  = " + success + " msg = " + msg);
    }

}
