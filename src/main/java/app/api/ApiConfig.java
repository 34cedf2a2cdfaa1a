/*
 * Holds process-wide API settings in static fields, plus an OkHttp interceptor that stamps each
 * request passing through it with those settings. The interceptor reads appKey, apiVersion, duid
 * and deviceSalt at request time, so whatever they hold when a call runs is what gets sent. It
 * adds a signature and device and locale query parameters to the URL, replaces the User-Agent
 * header with one built from the same fields, and hands the rebuilt request on down the chain.
 * TokenUploader shares okHttpClient and fills it when it is empty.
 */
package app.api;

import android.content.res.Resources;
import android.os.Build;

import app.billing.AppUtils;
import app.sticker.pack.DeviceInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public final class ApiConfig {
    public static final ApiConfig INSTANCE = new ApiConfig();

    public static String appKey;
    /**
     * Shared client; TokenUploader builds one with this interceptor and stores it here while the
     * field is still null.
     */
    public static OkHttpClient okHttpClient;

    public static String deviceSalt;

    public static String duid;
    public static int apiVersion;
    public static String packageName;

    /**
     * The app server's base URL: the system property "sticker.server" when set (tests and the start
     * command point it at the server stand-in), else the app's host.
     */
    public static String baseUrl() {
        return System.getProperty("sticker.server", "https://api.stickerservice.example/");
    }

    /**
     * Uses addQueryParameter, which appends rather than replaces, so a URL that already carries
     * one of these names ends up with two values for it.
     */
    public static final class AppHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl.Builder newBuilder = request.url().newBuilder();
            Locale formatLocale = Locale.ENGLISH;

            // The sign input is the three values run together with their names, e.g. appKey "k1",
            // apiVersion 3 and duid "d9" give "app_keyk1app_version3duidd9", which is then passed
            // to AppUtils.hashString.
            String signFormat = "app_key%1$sapp_version%2$sduid%3$s";
            Object[] signArgs = new Object[3];
            signArgs[0] = ApiConfig.appKey;
            signArgs[1] = String.valueOf(ApiConfig.apiVersion);
            signArgs[2] = ApiConfig.duid;
            String format = String.format(formatLocale, signFormat, Arrays.copyOf(signArgs, 3));
            newBuilder.addEncodedQueryParameter("sign", AppUtils.hashString(format));
            newBuilder.addQueryParameter("obid", AppUtils.encodeId(DeviceInfo.androidId));

            // The raw duid only goes into the sign input; the query itself carries its hash.
            newBuilder.addQueryParameter("duid", AppUtils.hashString(ApiConfig.duid));
            newBuilder.addQueryParameter("appKey", appKey);
            // Locale.getDefault() is read on every request, so a locale change in the running app
            // shows up in the next call's nation, language and Accept-Language values.
            Locale nationLocale = Locale.getDefault();
            newBuilder.addQueryParameter("nation", nationLocale.getCountry());
            String androidVersionKey = "androidVersion";
            newBuilder.addQueryParameter(androidVersionKey, Build.VERSION.SDK);
            Locale languageLocale = Locale.getDefault();
            newBuilder.addQueryParameter("language", languageLocale.getLanguage());
            newBuilder.addQueryParameter("manufacturer", Build.MANUFACTURER);
            newBuilder.addQueryParameter("appVersion", String.valueOf(682));
            newBuilder.addQueryParameter("channel", "wasticker.animated.sticker");
            newBuilder.addQueryParameter("packageName", "wasticker.animated.sticker");
            newBuilder.addQueryParameter("isDebug", String.valueOf(false));
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.addHeader("connection", "Keep-Alive");
            requestBuilder.addHeader("Accept-Charset", "UTF-8");
            String acceptLanguageKey = "Accept-Language";
            Locale defaultLocale = Locale.getDefault();
            requestBuilder.addHeader(acceptLanguageKey, defaultLocale.toString());
            // Any User-Agent already on the request is removed first; addHeader alone would add a
            // second one.
            requestBuilder.removeHeader("User-Agent");
            Locale locale = Locale.getDefault();

            // When AppUtils.hasText rejects the country or language, US or en goes into the agent
            // string instead; the nation and language query parameters above get no such fallback.
            String country = locale.getCountry();
            String language = locale.getLanguage();
            String countryValue = !AppUtils.hasText(country) ? "US" : country;
            String languageValue = !AppUtils.hasText(language) ? "en" : language;
            Locale agentLocale = Locale.US;
            int argCount = 8;
            Object[] agentArgs = new Object[argCount];
            agentArgs[0] = ApiConfig.deviceSalt;
            agentArgs[1] = String.valueOf(ApiConfig.apiVersion);
            agentArgs[2] = ApiConfig.duid;
            agentArgs[3] = appKey;
            agentArgs[4] = countryValue;
            agentArgs[5] = languageValue;
            agentArgs[6] = String.valueOf(Build.VERSION.SDK_INT);
            Resources system = Resources.getSystem();
            agentArgs[7] = String.valueOf(system.getDisplayMetrics().densityDpi);
            // With deviceSalt "s", apiVersion 3, duid "d", appKey "k", a GB/en locale, SDK 33 and
            // 440 dpi, the header reads "s/3 (d/k) Country/GB Language/en System/android
            // Version/33 Screen/440".
            String userAgent = String.format(agentLocale, "%1$s/%2$s (%3$s/%4$s) Country/%5$s Language/%6$s System/android Version/%7$s Screen/%8$s", Arrays.copyOf(agentArgs, argCount));
            requestBuilder.addHeader("User-Agent", userAgent);

            return chain.proceed(requestBuilder.url(newBuilder.build()).build());
        }
    }

}
