/*
 * Contract for an ad source: load ads per placement and size, check or poll cached ones, and
 * render a Holder into a container.
 */
package app.ads.model;

import android.content.Context;
import android.view.ViewGroup;

import app.ads.track.AdListener2;

public interface AdProvider {
    boolean hasAd(String placement);

    boolean isNativeAd(Holder holder);

    void loadAd(Context context, final String placementId, Size adSize, AdListener2 listener);

    Holder pollAd(String placement);

    void renderAd(Context context, Holder holder, ViewGroup container);
}
