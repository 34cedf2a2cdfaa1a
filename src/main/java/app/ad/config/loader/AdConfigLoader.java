package app.ad.config.loader;

import app.ad.config.loader.api.AdConfigApi;
import app.ad.config.loader.api.AdConfigCallback;
import app.billing.AppUtils;
import app.network.NetworkClient;
import app.network.rx.ExceptionMapper;
import app.network.rx.ResultMapper;

import java.util.Objects;

import o.a.g;
import o.a.m.e.b.f_2;
import o.a.m.e.b.i;
import o.a.m.e.b.j;

import q.d;
import q.e;
import q.t.c.h;

public final class AdConfigLoader {

  public static final AdConfigLoader INSTANCE = null;

  /**
   * AdConfigLoaderHolder builds a fresh loader each time it runs, so sharing one instance depends
   * on this lazy wrapper.
   */
  public static final d factoryLazy = AppUtils.lazy(e.SYNCHRONIZED, AdConfigLoaderHolder.INSTANCE);

  public final void loadAdConfig(AdConfigCallback adConfigCallback) {
    h.e(adConfigCallback, "adConfigCallback");
    o.a.d resultObservable = NetworkClient.getInstance().create(AdConfigApi.class).fetchAdConfig();
    Objects.requireNonNull(resultObservable);
    h.e(resultObservable, "resultObservable");
    // Unwrap the result, then map errors
    ResultMapper resultMapper = new ResultMapper<>();
    o.a.m.e.b.d mapped = new o.a.m.e.b.d<>(resultObservable, resultMapper);
    ExceptionMapper exceptionMapper = new ExceptionMapper<>();
    f_2 errorMapped = new f_2<>(mapped, exceptionMapper, false);
    // Both scheduler operators use the same scheduler
    g subscribeScheduler = o.a.n.a.a_3;
    Objects.requireNonNull(subscribeScheduler, "scheduler is null");
    j scheduled = new j<>(errorMapped, subscribeScheduler);
    o.a.e source = new i<>(scheduled, subscribeScheduler);
    // Deliver to the observer on the observing scheduler
    g observeScheduler = o.a.i.a.a.a_3;
    Objects.requireNonNull(observeScheduler, "scheduler == null");
    int bufferSize = o.a.b.a;
    o.a.m.b.b.a(bufferSize, "bufferSize");
    // A new observer is made on every call, and it carries only the callback passed in here.
    AdConfigObserver observer = new AdConfigObserver(adConfigCallback);
    Objects.requireNonNull(observer, "observer is null");
    try {
      // With an o.a.m.g.j scheduler the observer subscribes directly; any other scheduler supplies
      // a worker that is wrapped together with bufferSize.
      if (observeScheduler instanceof o.a.m.g.j) {
        source.a(observer);
      } else {
        g.b worker = observeScheduler.a();
        source.a(new o.a.m.e.b.e<>(observer, worker, false, bufferSize));
      }
      return;
    } catch (NullPointerException ex) {
      throw ex;
    } catch (Throwable ex) {
      AppUtils.throwIfFatal(ex);
      AppUtils.onError(ex);
      // After AppUtils.throwIfFatal and AppUtils.onError run, any other failure leaves as a
      // NullPointerException that holds the original as its cause.
      NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
      npe.initCause(ex);
      throw npe;
    }
  }
}
