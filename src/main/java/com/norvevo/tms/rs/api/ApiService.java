package com.norvevo.tms.rs.api;

import c.b.d;
import c.b.e;
import c.b.f;
import c.b.i;
import c.b.l;
import c.b.o;
import c.b.q;
import c.b.t;

import com.norvevo.tms.rs.entity.BaseJson;
import com.norvevo.tms.rs.entity.LadingBill;
import com.norvevo.tms.rs.entity.LoginUser;

import java.util.List;
import java.util.Map;

import okhttp3.w;

public interface ApiService {
  /**
   * 获取验证码
   */
  @f(a = "/verifyCode/getByPhone")
  c.b_2<String> getVerifyCode(
      @t(a = "phone") String phone
  );

  /**
   * 登录
   */
  @e
  @o(a = "/appLogin/login")
  c.b_2<LoginUser> login(
      @d Map<String,String> map
  );

  /**
   * 确认收发
   */
  @e
  @o(a = "/field/field")
  c.b_2<BaseJson> confirmField(
      @i(a = "userId") String userId,
      @d Map<String,String> map
  );

  /**
   *  依据车牌号查询排队单信息
   */
  @e
  @o(a = "/field/findFieldDeliveryByVehicleNo")
  c.b_2<BaseJson<LadingBill>> findFieldDeliveryByVehicleNo(
      @i(a = "userId") String userId,
      @d Map<String,String> map
  );

  /**
   * 上传图片
   */
  @l
  @o(a = "/field/uploadFieldAuditImg")
  c.b_2<BaseJson> uploadFieldAuditImg(
      @i(a = "userId")String userId,
      @q List<w.b_2> file);
}
