/*
 * Opens EmojiMixActivity from the clicked view's context and then logs a home click event. It
 * keeps no state, so one INSTANCE can be shared across views.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.milavia.sticker.maker.emojimix.EmojiMixActivity;

import app.billing.AppUtils;

public final class EmojiMixClickListener implements View.OnClickListener {
    public static final EmojiMixClickListener INSTANCE = new EmojiMixClickListener();

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(context, EmojiMixActivity.class);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK
        if (!(context instanceof Activity)) {
            intent.setFlags(268435456);
        }
        context.startActivity(intent);
        // Logged after startActivity returns, so a launch that throws is not counted.
        AppUtils.logEvent("home_UM", "click");
    }
}
