/*
 * Retrofit declaration of the GET request for mediation ad settings, returned as an RxJava stream
 * of wrapped results.
 */
package app.ad.config.loader.api;

import com.milavia.sticker.maker.ad.config.model.AdConfigData;
import com.kika.network.bean.Result;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AdConfigApi {

  @GET("/v1/mediation/ads") Observable<Result<AdConfigData>> fetchAdConfig();
}
