/*
 * Fetches ad mediation configuration over the network and hands it to a caller's callback.
 * loadAdConfig builds the request through the shared network client and maps the wrapped result
 * and any errors. It runs the subscription on the I/O scheduler and delivers to an
 * AdConfigObserver on the Android main thread. The loader itself is built lazily through
 * factoryLazy.
 */
package app.ad.config.loader;

import app.ad.config.loader.api.AdConfigApi;
import app.ad.config.loader.api.AdConfigCallback;
import app.network.NetworkClient;
import app.network.rx.ExceptionMapper;
import app.network.rx.ResultMapper;

import java.util.Objects;

import com.kika.network.bean.Result;
import com.milavia.sticker.maker.ad.config.model.AdConfigData;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class AdConfigLoader {

  public static final AdConfigLoader INSTANCE = null;

  /**
   * Built once, on first access and under a lock, by calling AdConfigLoaderHolder.invoke.
   */
  public static final Lazy factoryLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, AdConfigLoaderHolder.INSTANCE);

  public final void loadAdConfig(AdConfigCallback adConfigCallback) {
    Observable<Result<AdConfigData>> resultObservable = NetworkClient.getInstance().create(AdConfigApi.class).fetchAdConfig();
    // Throws NullPointerException if the API returns no observable, before any operator is
    // chained.
    Objects.requireNonNull(resultObservable);
    // Unwrap the result, then map errors
    ResultMapper<AdConfigData> resultMapper = new ResultMapper<>();
    ExceptionMapper<AdConfigData> exceptionMapper = new ExceptionMapper<>();
    // Both scheduler operators use the same scheduler
    Scheduler subscribeScheduler = Schedulers.io();
    // Deliver to the observer on the observing scheduler
    Scheduler observeScheduler = AndroidSchedulers.mainThread();
    AdConfigObserver observer = new AdConfigObserver(adConfigCallback);
    // map comes before onErrorResumeNext, so errors thrown while unwrapping also reach the
    // exception mapper.
    resultObservable.map(resultMapper).onErrorResumeNext(exceptionMapper)
        .subscribeOn(subscribeScheduler).unsubscribeOn(subscribeScheduler)
        .observeOn(observeScheduler).subscribe(observer);
  }
}
