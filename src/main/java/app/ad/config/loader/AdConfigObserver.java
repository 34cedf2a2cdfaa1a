package app.ad.config.loader;

import com.milavia.sticker.maker.ad.config.model.AdConfigData;

import app.ad.config.loader.api.AdConfigCallback;
import app.network.observer.BaseObserver;

import o.a.j.b;

import q.t.c.h;

public final class AdConfigObserver extends BaseObserver<AdConfigData> {

  /**
   * It is set once per loadAdConfig call from the callback that the caller passed in.
   */
  public final AdConfigCallback adConfigCallback;

  public AdConfigObserver(AdConfigCallback adConfigCallback) {
    this.adConfigCallback = adConfigCallback;
  }

  /**
   * The handle is not stored here, so this class keeps no way to cancel the request.
   */
  @Override public void d(b d) {
    h.e(d, "d");
  }
}
