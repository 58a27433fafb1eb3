// Replacement for RxEasyHttp's CustomRequest (com.zhouyou.http, not served): a Retrofit built on
// the global OkHttp client, converters and call adapters, for the app's own service interface.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class CustomRequest {
    private String baseUrl = EasyHttp.getBaseUrl();
    private Retrofit retrofit;

    public CustomRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public CustomRequest build() {
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl).client(EasyHttp.getOkHttpClient());
        for (Converter.Factory f : EasyHttp.getConverterFactories()) builder.addConverterFactory(f);
        for (CallAdapter.Factory f : EasyHttp.getCallAdapterFactories()) builder.addCallAdapterFactory(f);
        retrofit = builder.build();
        return this;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
