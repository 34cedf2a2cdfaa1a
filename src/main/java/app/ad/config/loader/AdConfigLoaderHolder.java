/*
 * Factory function that factoryLazy calls to build the AdConfigLoader; each invoke returns a new
 * instance.
 */
package app.ad.config.loader;

import kotlin.jvm.functions.Function0;

public final class AdConfigLoaderHolder implements Function0<AdConfigLoader> {

  public static final AdConfigLoaderHolder INSTANCE = new AdConfigLoaderHolder();

  public AdConfigLoaderHolder() {
  }

  @Override public AdConfigLoader invoke() {
    AdConfigLoader factory = new AdConfigLoader();
    return factory;
  }
}
