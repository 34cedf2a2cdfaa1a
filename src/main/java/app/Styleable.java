package app;

import wasticker.animated.sticker.R;

/** Attribute sets read by the app's own views. */
public final class Styleable {
    /** The image (index 0) and corner radius (index 1) of ScanningRoundView. */
    public static final int[] SCANNING_ROUND_VIEW = R.styleable.ScanningRoundView;
}
