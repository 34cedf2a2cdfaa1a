/*
 * Adapts the network layer's observer base type to the loader's callback interface. It keeps the
 * caller's callback for delivery and does nothing on subscription.
 */
package app.ad.config.loader;

import com.milavia.sticker.maker.ad.config.model.AdConfigData;

import app.network.core.observer.AdConfigCallback;

import io.reactivex.disposables.Disposable;

public final class AdConfigObserver extends AdConfigCallback<AdConfigData> {

  public final app.ad.config.loader.api.AdConfigCallback adConfigCallback;

  public AdConfigObserver(app.ad.config.loader.api.AdConfigCallback adConfigCallback) {
    this.adConfigCallback = adConfigCallback;
  }

  @Override public void onSubscribe(Disposable d) {
  }
}
