package app.privacy.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

import app.billing.AppUtils;
import wasticker.animated.sticker.R;

/** The "Privacy Policy" link of the consent text: opens the policy page. */
public final class PrivacyPolicySpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {
        AppUtils.openUrl(widget.getContext(), widget.getContext().getString(R.string.privacy_policy_url));
    }
}
