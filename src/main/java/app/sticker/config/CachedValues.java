package app.sticker.config;

/**
 * In-process copies of install facts that are also kept in PreferenceHelper.
 */
public final class CachedValues {
    public static boolean isFirstInstall = true;
    public static Long firstInstallTime;

    private CachedValues() {
    }
}
