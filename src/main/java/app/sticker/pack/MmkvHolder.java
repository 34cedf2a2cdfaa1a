package app.sticker.pack;

import com.tencent.mmkv.MMKV;

/**
 * The app's one MMKV store, opened lazily after FunApplication has initialised MMKV.
 */
public final class MmkvHolder {
    private static MMKV instance;

    private MmkvHolder() {
    }

    public static synchronized MMKV getInstance() {
        if (instance == null) {
            instance = MMKV.defaultMMKV();
        }
        return instance;
    }
}
