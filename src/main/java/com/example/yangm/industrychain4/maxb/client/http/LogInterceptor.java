package com.example.yangm.industrychain4.maxb.client.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each API request and the reply's code and body (the body stays readable for the caller). */
public class LogInterceptor implements Interceptor {

    private static final String TAG = "LogInterceptor";

    public LogInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(TAG, response.code() + " " + response.peekBody(1024 * 1024).string());
        return response;
    }
}
