package com.norvevo.tms.rs.api;

import c.s;

import com.google.a.a.c_2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.x;

/**
 *  网络请求工具类
 */
public final class ApiClient {

  private static s retrofit;
  private static ApiService apiService;

  private static <T> T create(s retrofit, Class<T> serviceClass) {
    return retrofit.a(serviceClass);
  }

  /**
   * Must run before getApiService; calling it again replaces the shared client and service.
   */
  public static void init(){
    // Lenient parsing lets plain string bodies, such as the verification code result, be read.
    Gson gson = new GsonBuilder()
        .setLenient()
        .create();

    //创建okhttp，超时均为15s
    x httpClient = new x.a_2()
        .a(15, TimeUnit.SECONDS)
        .b(15, TimeUnit.SECONDS)
        .c(15, TimeUnit.SECONDS).a();

    //创建retrofit
    ApiClient.retrofit = new s.a_2()
        .a("https://producer.api.example")
        .a(httpClient)
        .a(c.a.a.a_2.a(gson))
        .a();

    //创建api service
    ApiClient.apiService = create(ApiClient.retrofit, ApiService.class);
  }

  public static ApiService getApiService(){
    // Fails with the message when init has not been called, instead of returning null.
    return apiService = c_2.a(apiService, "Please call Injection.init() in app Application.");
  }
}
