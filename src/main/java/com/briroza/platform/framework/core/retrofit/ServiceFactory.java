/*
 * Creates Retrofit service proxies that share one setup: Gson conversion, RxJava2 call adapters,
 * and an OkHttp client copied from OkHttpUtils' client with 30-second timeouts and a
 * TokenInterceptor. One Retrofit is cached for ServerConfig's base URL, and further ones are
 * cached under caller-chosen keys, each with its own base URL. Pinning only affects clients built
 * after initCertificatePin has run, so it must be called before the first create for each Retrofit
 * that should be pinned.
 */
package com.briroza.platform.framework.core.retrofit;

import android.support.annotation.NonNull;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.briroza.platform.common.application.BaseApplication;
import com.briroza.platform.common.constants.ServerConfig;
import com.briroza.platform.framework.core.okhttp.OkHttpUtils;
import com.briroza.platform.framework.core.retrofit.interceptor.TokenInterceptor;
import com.ixvenor.eop.utils.AppUtil;

import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {
    public static final String KEY_MAIL = "mail";
    public static final String KEY_FIELD_PUNCH = "field_punch";
    /**
     * Built on the first create(Class) call and reused until clear() sets it back to null.
     */
    private static Retrofit sRetrofit;

    /**
     * Keyed by names such as KEY_MAIL. The first base URL stored for a key is kept, even if a
     * later call passes a different baseUrl.
     */
    private static Map<String, Retrofit> retrofitMap = new HashMap<>();

    /**
     * Synchronized, so concurrent first calls build only one Retrofit.
     */
    public synchronized static <T> T create(Class<T> service) {
        if (sRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(ServerConfig.getBaseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            builder.client(getOkHttpClient());

            sRetrofit = builder.build();

        }
        return sRetrofit.create(service);
    }

    public synchronized static <T> T create(Class<T> service, String key, String baseUrl) {
        if (!retrofitMap.containsKey(key) || retrofitMap.get(key) == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            builder.client(getOkHttpClient());

            Retrofit retrofit = builder.build();

            retrofitMap.put(key, retrofit);
        }
        return retrofitMap.get(key).create(service);
    }

    /**
     * The next create(Class) rebuilds the Retrofit with the current base URL and a new client.
     * Entries in retrofitMap are left as they are.
     */
    public synchronized static void clear() {
        sRetrofit = null;
    }

    /**
     * Stays null until initCertificatePin runs, and until then clients are built without pinning.
     */
    private static CertificatePinner sCertificatePin;


    public static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = getBuilderWithToken();
        // In production builds, NO_PROXY makes connections go direct and ignore any system proxy.
        if (AppUtil.isPro(BaseApplication.getInstance())) {
            builder.proxy(Proxy.NO_PROXY);
        }
        OkHttpClient okHttpClient;
        if (sCertificatePin == null) {
            okHttpClient = builder.build();
        } else {
            okHttpClient = builder
                    .certificatePinner(sCertificatePin)
                    .build();
        }
        return okHttpClient;
    }

    @NonNull
    private static OkHttpClient.Builder getBuilderWithToken() {
        // newBuilder keeps the shared client's connection pool, dispatcher and interceptors, and
        // only the timeouts here are overridden.
        OkHttpClient.Builder builder = OkHttpUtils.getInstance()
                .getOkHttpClient().newBuilder()
                .readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new TokenInterceptor());
        return builder;
    }

    public static void initCertificatePin(String host, List<String> pins) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        // Every pin is registered for the same host. An empty list produces a pinner that holds no
        // pins.
        for (final String pin : pins) {
            builder.add(host, pin);
        }
        sCertificatePin = builder.build();
    }

}
