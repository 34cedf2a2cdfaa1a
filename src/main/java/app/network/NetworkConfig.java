/*
 * Holds app identity values in static fields, plus an OkHttp interceptor that stamps every request
 * with them. HeaderInterceptor rebuilds the URL with signature, device, locale and app query
 * parameters. It adds keep-alive, charset and language headers and replaces the User-Agent. The
 * static fields are read at request time, so they must be set before the first call; a null field
 * is formatted as the text null.
 */
package app.network;

import android.content.res.Resources;
import android.os.Build;

import app.billing.AppUtils;
import app.sticker.pack.DeviceInfo;

import java.io.IOException;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class NetworkConfig {
    public static final NetworkConfig instance = new NetworkConfig();
    public static String appName;
    public static int versionCode;
    public static String duid;
    public static String appKey;

    public static final class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request origin = chain.request();
            HttpUrl.Builder builder = origin.url().newBuilder();

            // For appKey k, versionCode 5 and duid d, this string is app_keykapp_version5duidd,
            // which goes through AppUtils.hashString. The encoded variant adds the hash without
            // further percent-encoding.
            String signStr = String.format(Locale.ENGLISH, "app_key%1$sapp_version%2$sduid%3$s", appKey, String.valueOf(versionCode), duid);
            builder.addEncodedQueryParameter("sign", AppUtils.hashString(signStr));
            builder.addQueryParameter("obid", AppUtils.encodeId(DeviceInfo.androidId));

            builder.addQueryParameter("duid", AppUtils.hashString(duid));

            builder.addQueryParameter("appKey", appKey);
            Locale locale = Locale.getDefault();
            builder.addQueryParameter("nation", locale.getCountry());
            builder.addQueryParameter("androidVersion", Build.VERSION.SDK);

            Locale lang = Locale.getDefault();
            builder.addQueryParameter("language", lang.getLanguage());
            builder.addQueryParameter("manufacturer", Build.MANUFACTURER);
            // appVersion sends the literal 682 rather than versionCode, and channel and
            // packageName are fixed strings.
            builder.addQueryParameter("appVersion", String.valueOf(682));
            builder.addQueryParameter("channel", "wasticker.animated.sticker");
            builder.addQueryParameter("packageName", "wasticker.animated.sticker");
            builder.addQueryParameter("isDebug", String.valueOf(false));
            Request.Builder request = origin.newBuilder();
            request.addHeader("connection", "Keep-Alive");
            request.addHeader("Accept-Charset", "UTF-8");
            request.addHeader("Accept-Language", Locale.getDefault().toString());
            // Removing first leaves exactly one User-Agent, since addHeader appends rather than
            // replaces.
            request.removeHeader("User-Agent");
            String userAgent;
            Locale currentLocale = Locale.getDefault();
            String country = currentLocale.getCountry();
            String language = currentLocale.getLanguage();

            if (!AppUtils.hasText(country)) {
                country = "US";
            }
            if (!AppUtils.hasText(language)) {
                language = "en";
            }
            // Take appName App, versionCode 5, duid d, appKey k, no country, language fr, SDK 33
            // and 420 dpi. This gives App/5 (d/k) Country/US Language/fr System/android Version/33
            // Screen/420.
            userAgent = String.format(
                    Locale.US,
                    "%1$s/%2$s (%3$s/%4$s) "
                            + "Country/%5$s "
                            + "Language/%6$s "
                            + "System/android "
                            + "Version/%7$s "
                            + "Screen/%8$s",
                    appName, String.valueOf(versionCode), duid,
                    appKey, country, language,
                    String.valueOf(Build.VERSION.SDK_INT),
                    String.valueOf(Resources.getSystem().getDisplayMetrics().densityDpi));
            request.addHeader("User-Agent", userAgent);
            // The rebuilt request keeps the original method, body and headers plus the additions,
            // with the new URL swapped in.
            return chain.proceed(request.url(builder.build()).build());
        }

    }
}
