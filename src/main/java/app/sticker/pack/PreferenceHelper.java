/*
 * Reads and writes typed values by key in the default MMKV store, which each call looks up again.
 * MMKV must be initialised first, as FunApplication.onCreate does before its first read.
 */
package app.sticker.pack;

/**
 * Static key-value settings of the app, kept in MMKV.
 */
public final class PreferenceHelper {
    private PreferenceHelper() {
    }

    /**
     * Each getter returns its defaultValue when the key has never been written.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        return MmkvHolder.getInstance().decodeBool(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        MmkvHolder.getInstance().encode(key, value);
    }

    public static int getInt(String key, int defaultValue) {
        return MmkvHolder.getInstance().decodeInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        MmkvHolder.getInstance().encode(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return MmkvHolder.getInstance().decodeLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        MmkvHolder.getInstance().encode(key, value);
    }

    /**
     * FunApplication passes null as the default to tell a missing key apart from a stored one.
     */
    public static String getString(String key, String defaultValue) {
        return MmkvHolder.getInstance().decodeString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        MmkvHolder.getInstance().encode(key, value);
    }
}
