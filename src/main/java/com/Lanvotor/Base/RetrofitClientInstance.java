package com.Lanvotor.Base;

import android.os.Handler;
import android.os.Looper;

import com.Lanvotor.Utils.AppConfig;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the AuthService calls. Its paths are relative, so the base URL ends in "/".
 */
public class RetrofitClientInstance {
    private static Retrofit retrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppConfig.BaseUrl + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    // The callbacks run on the main thread, as Retrofit's own Android default does
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
