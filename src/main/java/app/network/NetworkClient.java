/*
 * Builds the Retrofit instance once, on the first getInstance call, and hands out service proxies
 * from it.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import app.api.ApiConfig;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app server: base URL from ApiConfig, every request signed by
 * ApiConfig.AppHeaderInterceptor, JSON through Gson, Observable results through RxJava 2.
 */
public final class NetworkClient {
    private static NetworkClient instance;
    private final Retrofit retrofit;

    private NetworkClient() {
        // An OkHttpClient already stored in ApiConfig is reused. Otherwise one is built with the
        // header interceptor and 30 s timeouts and stored there for other callers.
        if (ApiConfig.okHttpClient == null) {
            ApiConfig.okHttpClient = new OkHttpClient.Builder().addInterceptor(new ApiConfig.AppHeaderInterceptor()).connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiConfig.baseUrl())
                .client(ApiConfig.okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized NetworkClient getInstance() {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
