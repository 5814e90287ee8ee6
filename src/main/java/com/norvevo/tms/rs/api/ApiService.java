/*
 * Retrofit interface declaring five endpoints of the producer server. The code request returns its
 * body as a plain String, and login returns a LoginUser. The other three calls are the field
 * calls: they send the caller's id in a userId header and get their reply wrapped in BaseJson.
 * Paths begin with "/", so Retrofit resolves them from the host root of the base URL.
 */
package com.norvevo.tms.rs.api;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import com.norvevo.tms.rs.entity.BaseJson;
import com.norvevo.tms.rs.entity.LadingBill;
import com.norvevo.tms.rs.entity.LoginUser;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Used only through the instance that ApiClient builds, so the Gson converter is what decodes
 * every reply.
 */
public interface ApiService {
  /**
   * 获取验证码
   */
  @GET("/verifyCode/getByPhone")
  Call<String> getVerifyCode(
      @Query("phone") String phone
  );

  /**
   * 登录
   */
  @FormUrlEncoded
  @POST("/appLogin/login")
  Call<LoginUser> login(
      @FieldMap Map<String,String> map
  );

  /**
   * 确认收发
   */
  @FormUrlEncoded
  @POST("/field/field")
  Call<BaseJson> confirmField(
      @Header("userId") String userId,
      @FieldMap Map<String,String> map
  );

  /**
   *  依据车牌号查询排队单信息
   */
  @FormUrlEncoded
  @POST("/field/findFieldDeliveryByVehicleNo")
  Call<BaseJson<LadingBill>> findFieldDeliveryByVehicleNo(
      @Header("userId") String userId,
      @FieldMap Map<String,String> map
  );

  /**
   * 上传图片
   */
  @Multipart
  @POST("/field/uploadFieldAuditImg")
  Call<BaseJson> uploadFieldAuditImg(
      @Header("userId")String userId,
      @Part List<MultipartBody.Part> file);
}
