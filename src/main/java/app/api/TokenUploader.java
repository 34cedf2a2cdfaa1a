/*
 * Sends a push token to the server's update-user-info endpoint and, on a successful response,
 * records the current time under token_sent_time. The call runs asynchronously on the shared
 * client from ApiConfig. When no shared client is set yet, this method creates one with the header
 * interceptor and 30-second timeouts and stores it.
 */
package app.api;

import app.sticker.pack.PreferenceHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class TokenUploader {
    public static final void upload(String token, boolean newToken) {
        HttpUrl.Builder builder = HttpUrl.get(ApiConfig.baseUrl()).newBuilder();
        builder.addPathSegments("v1/users/update-user-info");
        // newToken true sends isUpdate=0 and false sends isUpdate=1, so a token coming from
        // TokenCompleteListener goes out with isUpdate=1.
        builder.addQueryParameter("isUpdate", newToken ? "0" : "1");
        builder.addQueryParameter("gcmId", token);
        builder.addQueryParameter("version", "2");
        Request request = new Request.Builder().url(builder.build()).build();
        OkHttpClient client = ApiConfig.okHttpClient;
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(new ApiConfig.AppHeaderInterceptor()).connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        }
        if (ApiConfig.okHttpClient == null) {
            ApiConfig.okHttpClient = client;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    // The body is read to its end before the status check; a failed call or a
                    // non-2xx status leaves token_sent_time unchanged.
                    body.string();
                }
                if (response.isSuccessful()) {
                    PreferenceHelper.putLong("token_sent_time", System.currentTimeMillis());
                }
            }
        });
    }
}
