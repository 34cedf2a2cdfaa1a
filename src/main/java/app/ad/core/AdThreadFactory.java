/*
 * Names each executor thread "ADMSDK #n", taking n from a shared atomic counter that starts at 1,
 * so names stay unique.
 */
package app.ad.core;

import java.util.concurrent.ThreadFactory;

public final class AdThreadFactory implements ThreadFactory {

    public static final AdThreadFactory INSTANCE = new AdThreadFactory();

    public AdThreadFactory() {

    }

    @Override
    public final Thread newThread(Runnable r) {
        AdSdk instance = AdSdk.instance;
        return new Thread(r, "ADMSDK #" + AdSdk.threadCount.getAndIncrement());
    }

}
