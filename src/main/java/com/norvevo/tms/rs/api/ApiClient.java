package com.norvevo.tms.rs.api;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 *  网络请求工具类
 */
public final class ApiClient {

  private static Retrofit retrofit;
  private static ApiService apiService;

  private static <T> T create(Retrofit retrofit, Class<T> serviceClass) {
    return retrofit.create(serviceClass);
  }

  /**
   * Must run before getApiService; calling it again replaces the shared client and service.
   * The system property tms.api.url, when set, points it at another server.
   */
  public static void init(){
    // Lenient parsing lets plain string bodies, such as the verification code result, be read.
    Gson gson = new GsonBuilder()
        .setLenient()
        .create();

    //创建okhttp，超时均为15s
    OkHttpClient httpClient = new OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS).build();

    //创建retrofit
    ApiClient.retrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("tms.api.url", "https://producer.api.example"))
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build();

    //创建api service
    ApiClient.apiService = create(ApiClient.retrofit, ApiService.class);
  }

  public static ApiService getApiService(){
    // Fails with the message when init has not been called, instead of returning null.
    return Preconditions.checkNotNull(apiService, "Please call ApiClient.init() in app Application.");
  }
}
