package app.billing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.android.billingclient.api.SkuDetails;
import com.milavia.sticker.maker.FunApplication;
import com.milavia.sticker.maker.data.model.StickerPack;
import com.milavia.sticker.maker.data.model.StickerResource;
import com.milavia.sticker.maker.splash.activity.Tracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.ads.core.log.Logger;
import app.common.android.ui.util.DimenUtils;
import app.rate.dialog.RateDialog;
import app.sticker.alert.WhatsAppPromptDialog;
import app.sticker.repository.WhatsAppChecker;
import app.subscription.PurchaseSkuTransform;
import app.subscription.SkuDetailsComparator;
import app.subscription.SkuDetailsIdTransform;
import kotlin.collections.CollectionsKt;
import wasticker.animated.sticker.R;

/**
 * The app's shared helpers: analytics, request signing, identifiers, files and small UI helpers.
 */
public final class AppUtils {
    /** Packs added to WhatsApp in this process; MainActivity resets it, the rate rules read it. */
    public static int launchCount;

    private AppUtils() {
    }

    // ---- analytics ----

    public static void logEvent(String category, String action) {
        logEvent(category, action, null);
    }

    public static void logEvent(String category, String action, Bundle extras) {
        Tracker.track(category, action, extras);
    }

    /** Ad events go under the category "ad"; the placement travels in the extras. */
    public static void logAdAction(String placement, String event) {
        logAdActionWithExtras(placement, event, null);
    }

    public static void logAdActionWithExtras(String placement, String event, Bundle extras) {
        Bundle bundle = createBundle(extras);
        bundle.putString("placement", placement);
        logEvent("ad", event, bundle);
    }

    /** A new bundle for event extras, holding a copy of {@code base} when one is given. */
    public static Bundle createBundle(Bundle base) {
        return base == null ? new Bundle() : new Bundle(base);
    }

    public static Bundle createBundle() {
        return createBundle(null);
    }

    /** Adds a pack's fields to {@code bundle} and returns it. */
    public static Bundle fillBundle(Bundle bundle, String name, String key, int position, boolean whitelisted, int lockType) {
        bundle.putString("name", name);
        bundle.putString("key", key);
        bundle.putInt("position", position);
        bundle.putBoolean("whitelisted", whitelisted);
        bundle.putInt("lock_type", lockType);
        return bundle;
    }

    /** A pack's add or download outcome on a page: the pack's extras plus the result. */
    public static void logPackEvent(StickerPack pack, String page, boolean whitelisted, String result, int position, boolean withPack) {
        Bundle bundle = createBundle(null);
        if (withPack && pack != null) {
            fillBundle(bundle, pack.name, pack.key, position, whitelisted, pack.lockType);
        }
        bundle.putString("result", result);
        logEvent(page, "add_result", bundle);
    }

    /**
     * Subscription-page event extras: a copy of the origin extras, the source page, the first SKU
     * of each owned purchase, and the offered SKUs from the cheapest up.
     */
    public static Bundle buildEventBundle(String source, List<? extends Purchase> purchases, List<? extends SkuDetails> skus, Bundle originExtra) {
        Bundle bundle = createBundle(originExtra);
        bundle.putString("source", source);
        if (purchases != null) {
            bundle.putString("purchased", CollectionsKt.joinToString(purchases, ",", "", "", -1, "", PurchaseSkuTransform.INSTANCE));
        }
        if (skus != null) {
            List<? extends SkuDetails> sorted = CollectionsKt.sortedWith(skus, new SkuDetailsComparator<>());
            bundle.putString("skus", CollectionsKt.joinToString(sorted, ",", "", "", -1, "", SkuDetailsIdTransform.INSTANCE));
        }
        return bundle;
    }

    // ---- request signing and device ids ----

    /** Lower-case hex MD5 of the UTF-8 text; null stays null. */
    public static String hashString(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL-safe Base64 of the Android ID for the obid parameter. */
    public static String encodeId(String androidId) {
        if (androidId == null) {
            return null;
        }
        return Base64.encodeToString(androidId.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static boolean hasText(String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True on a device the app must not serve: a shop's demo device, or a UI driven by a test
     * monkey rather than a person.
     */
    public static boolean isRestricted(Context context) {
        android.os.UserManager users = (android.os.UserManager) context.getSystemService(Context.USER_SERVICE);
        boolean demo = Build.VERSION.SDK_INT >= 25 && users != null && users.isDemoUser();
        return demo || android.app.ActivityManager.isUserAMonkey();
    }

    // ---- identifiers, packs and files ----

    /**
     * A WhatsApp pack identifier made of the prefix and the key: letters, digits, '_', '-', '.' and
     * spaces only, at most 128 characters. A pack without a key gets the current time instead.
     */
    public static String createIdentifier(String prefix, String key) {
        String id = prefix + "_" + (TextUtils.isEmpty(key) ? String.valueOf(System.currentTimeMillis()) : key);
        id = id.replaceAll("[^A-Za-z0-9_\\-. ]", "_");
        return id.length() > 128 ? id.substring(0, 128) : id;
    }

    /** Identifier of the local pack that collects single stickers of one type ("single", "animate"). */
    public static String getTypeIdentifier(String type) {
        return createIdentifier(type, "collection");
    }

    /** Copies the lock state and editor of an online resource onto its pack. */
    public static void attachResource(StickerPack pack, StickerResource resource) {
        if (pack == null) {
            return;
        }
        pack.setKey(resource.getKey());
        pack.setLockType(resource.getLockType());
        pack.setUnlockedType(resource.getUnlockedType());
        pack.setEditor(resource.getEditor());
    }

    /** Root folder of the stored packs; it holds contents.json and one folder per pack. */
    public static File getStickerDir() {
        File dir = new File(FunApplication.getContext().getFilesDir(), "stickers");
        dir.mkdirs();
        return dir;
    }

    public static void writeFile(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- UI ----

    /** Styles the home tabs: the selected tab's title bold in the primary colour, the others grey. */
    public static void setupTabLayout(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView title = tab.getCustomView().findViewById(R.id.tabText);
            title.setText(tab.getText());
            boolean selected = tab.isSelected();
            title.setTextColor(selected ? ContextCompat.getColor(tabLayout.getContext(), R.color.colorPrimary) : Color.GRAY);
            title.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public static void showWhatsAppMissing(FragmentManager manager, Context context) {
        new WhatsAppPromptDialog().showSafely(manager, "whatsapp_missing");
    }

    /** Whether the rate dialog may be offered (see RateDialog.RateDialogHelper.shouldShowRate). */
    public static boolean shouldShowRate(Context context) {
        return RateDialog.Companion.shouldShowRate();
    }

    /** Asks WhatsApp to add the pack; the answer comes to onActivityResult with request code 200. */
    public static void addPackToWhatsApp(Activity activity, String packId, String packName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", packId);
        intent.putExtra("sticker_pack_authority", WhatsAppChecker.STICKER_AUTHORITY);
        intent.putExtra("sticker_pack_name", packName);
        try {
            activity.startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.add_pack_fail_prompt_update_whatsapp, Toast.LENGTH_LONG).show();
        }
    }

    public static float dpToPx(float dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("no app opens " + url);
        }
    }

    public static void sendEmail(Context context, String to, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.log("no mail app for " + to);
        }
    }
}
