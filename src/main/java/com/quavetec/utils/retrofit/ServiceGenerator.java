package com.quavetec.utils.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /** The system property that, when set, replaces every caller's base URL (a server on this machine, say). */
    public static final String SERVER_URL_PROPERTY = "app.server.url";

    public static <S> S createService(Class<S> serviceClass, String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_PROPERTY, baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
