/*
 * Collects the views of a native ad layout by the ids an AdContainer names.
 */
package ads.nativead2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.core.log.Logger;

public class NativeViewBinder {
    public static final NativeViewBinder EMPTY = new NativeViewBinder();
    public TextView bodyView;
    public TextView callToActionView;
    public ImageView iconView;
    public View mediaContainer;
    public View rootView;
    public TextView titleView;

    /**
     * An id not found leaves its field null, since findViewById returns null. If a found view has
     * the wrong type the cast fails and the shared EMPTY instance, with every field null, is
     * returned, so callers must handle null views in both cases.
     */
    public static NativeViewBinder bind(View view, AdContainer viewBinder) {
        NativeViewBinder nativeViewBinder = new NativeViewBinder();
        nativeViewBinder.rootView = view;
        try {
            nativeViewBinder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            nativeViewBinder.bodyView = (TextView) view.findViewById(viewBinder.bodyId);
            nativeViewBinder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
            nativeViewBinder.mediaContainer = view.findViewById(viewBinder.mediaContainerId);
            nativeViewBinder.iconView = (ImageView) view.findViewById(viewBinder.iconId);
            return nativeViewBinder;
        } catch (ClassCastException e) {
            Logger.log("Could not cast from id in ADMNativeViewBinder to expected View type " + e.getMessage());
            return EMPTY;
        }
    }
}
