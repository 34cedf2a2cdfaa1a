/*
 * Calls an ad source offers for native ads: load a unit, check readiness, fetch its holder, and
 * show a holder in a container.
 */
package ads.nativead2;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.track.AdListener2;

public interface NativeAdLoader {
    boolean canShow(ValueHolder valueHolder);

    ValueHolder getAd(String adUnitId);

    boolean isNativeAdReady(String adUnitId);

    void loadNativeAd(Context context, String adUnitId, AdListener2 adListener);

    void showNativeAd(Context context, ValueHolder valueHolder, ViewGroup viewGroup,
                      AdContainer adContainer);
}
