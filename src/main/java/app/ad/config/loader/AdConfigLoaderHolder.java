package app.ad.config.loader;

import q.t.c.i;

public final class AdConfigLoaderHolder extends i implements q.t.b.a<AdConfigLoader> {

  public static final AdConfigLoaderHolder INSTANCE = new AdConfigLoaderHolder();

  public AdConfigLoaderHolder() {
    super(0);
  }

  /**
   * This returns a new AdConfigLoader on every call, so nothing here keeps it to one instance.
   */
  @Override public Object a() {
    AdConfigLoader factory = new AdConfigLoader();
    return factory;
  }
}
