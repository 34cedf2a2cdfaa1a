package app.sticker.pack;

/**
 * Device facts read once at start by FunApplication.
 */
public final class DeviceInfo {
    public static final DeviceInfo instance = new DeviceInfo();
    public static String androidId;

    private DeviceInfo() {
    }
}
