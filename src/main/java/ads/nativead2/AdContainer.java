package ads.nativead2;

import com.synovik.mediation.model.AdSource;

/**
 * How to lay out a native ad of one network: the layout and the ids of its title, body, call to
 * action, media and icon views.
 */
public class AdContainer {
    public final int layoutId;
    public final int titleId;
    public final int bodyId;
    public final int callToActionId;
    public final int mediaContainerId;
    public final int iconId;
    @AdSource
    public final String adSource;

    private AdContainer(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleTextViewId;
        bodyId = builder.bodyTextViewId;
        callToActionId = builder.callToActionViewId;
        mediaContainerId = builder.mediaViewId;
        iconId = builder.iconImageViewId;
        adSource = builder.networkName;
    }

    public static class Builder {
        public final int layoutId;
        @AdSource
        public String networkName;
        public int mediaViewId;
        public int callToActionViewId;
        public int iconImageViewId;
        public int titleTextViewId;
        public int bodyTextViewId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public AdContainer build() {
            return new AdContainer(this);
        }
    }
}
