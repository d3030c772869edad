// Stand-in for the DSL sign-in SDK's network client (obfuscated "g"): asks the personal-center
// server for the signed-in user's profile and answers on the main thread.
package com.dralatro.personalsettingauth;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class g {
    /** The personal-center server. */
    public static String HOST = "https://rbauth.example";
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public com.rbauth.n.b a(int userId, String token, final UserInfoCallback callback) {
        HttpUrl url = HttpUrl.get(HOST + "/rbauth/userinfo").newBuilder()
                .addQueryParameter("uid", String.valueOf(userId))
                .addQueryParameter("token", token)
                .build();
        final Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) {
                    MAIN.post(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
                }
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                int code = response.code();
                try {
                    JSONObject json = new JSONObject(body);
                    MAIN.post(() -> callback.onResponse(() -> json));
                } catch (JSONException e) {
                    MAIN.post(() -> callback.onDataError(code, body));
                }
            }
        });
        return call::cancel;
    }
}
