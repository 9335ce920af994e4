package com.example.yangm.industrychain4.maxb.client.http;

import android.content.Context;

import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.example.yangm.industrychain4.IptInterface;

public class RetrofitHelper {

    private static RetrofitHelper instance;
    GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder().create());
    private Retrofit mRetrofit = null;


    private RetrofitHelper(Context mcontext) {
        init(mcontext);
    }

    public static RetrofitHelper getInstance(Context mcontext) {

        if (instance == null || !instance.mRetrofit.baseUrl().toString().equals(IptInterface.getInstance().getIptInterfaceTou())) {
            instance = new RetrofitHelper(mcontext);
        }
        return instance;
    }

    private void init(Context context){
        resetApp(context);
    }


    private void resetApp(Context context) {
        //创建okHttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient().newBuilder()
                .addInterceptor(new LogInterceptor(context))
                .retryOnConnectionFailure(true)
                .build();
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                // Calls answer on the main thread as on a device (Retrofit only picks that itself on Dalvik)
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .baseUrl(IptInterface.getInstance().getIptInterfaceTou())
                .build();
    }

    public ApiService getServer() {
        return mRetrofit.create(ApiService.class);
    }
}
