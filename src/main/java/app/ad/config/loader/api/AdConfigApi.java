package app.ad.config.loader.api;

import com.milavia.sticker.maker.ad.config.model.AdConfigData;
import com.kika.network.bean.Result;

import o.a.d;

import t.i0.f_2;

public interface AdConfigApi {

  /**
   * Every loadAdConfig call builds a new proxy through NetworkClient and requests this path once.
   */
  @f_2("/v1/mediation/ads") d<Result<AdConfigData>> fetchAdConfig();
}
