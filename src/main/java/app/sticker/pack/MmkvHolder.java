package app.sticker.pack;

import com.tencent.mmkv.MMKV;

/**
 * The app's one MMKV store, available once FunApplication has initialised MMKV.
 */
public final class MmkvHolder {
    private MmkvHolder() {
    }

    public static MMKV getInstance() {
        return MMKV.defaultMMKV();
    }
}
