/*
 * Validates phone and code input on the login screen, then passes requests to the shared login
 * model. A LoginCallback tagged 1 for login or 2 for a code request maps each reply to view
 * messages. A successful login caches the user, with the typed phone set on it, before notifying
 * the view. A code request's reply is a plain string compared against fixed values.
 */
package com.norvevo.tms.rs.mvp.presenter;

import com.norvevo.tms.rs.entity.LoginRequest;
import com.norvevo.tms.rs.entity.LoginUser;
import com.norvevo.tms.rs.contract.LoginContract;
import com.norvevo.tms.rs.presenter.Callbacks;
import com.norvevo.tms.rs.presenter.LoginPresenterImpl;
import com.norvevo.tms.rs.util.CacheManager;
import com.norvevo.tms.rs.util.RegexUtils;
import com.norvevo.tms.rs.util.StringUtils;

public class LoginPresenter extends BasePresenter<LoginContract.LoginPresenter, LoginContract.LoginView> implements LoginContract.LoginValidator {

  public LoginPresenter(LoginContract.LoginView view){
    super(LoginPresenterImpl.getInstance(),view);
  }

  //登录表单判断
  public boolean checkInput(LoginRequest loginRequest){
    if (loginRequest == null){
      view.showError("请输入手机号和验证码");
      return false;
    }else if (StringUtils.isEmpty(loginRequest.getPhone())){
      view.showError("请输入手机号");
      return false;
    }else if (!RegexUtils.isPhoneNumber(loginRequest.getPhone())){
      view.showError("请输入有效手机号");
      return false;
    }else if (StringUtils.isEmpty(loginRequest.getVerifyCode())){
      view.showError("请输入短信验证码");
      return false;
    }else if (!RegexUtils.isDigitsOfLength(loginRequest.getVerifyCode(),4)){
      view.showError("请输入有效验证码");
      return false;
    }
    return true;
  }

  @Override
  public boolean sendVerifyCode(String phone) {
    if (StringUtils.isEmpty(phone)){
      view.showError("请输入手机号");
      return false;
    }else if (!RegexUtils.isPhoneNumber(phone)){
      view.showError("请输入有效手机号");
      return false;
    }
    // Type 2 makes the callback read the reply as a String.
    model.sendVerifyCode(phone,new LoginCallback(view,phone,2));
    return true;
  }

  @Override
  public boolean login(String phone, String code) {
    LoginRequest loginRequest = new LoginRequest();
    loginRequest.setPhone(phone);
    loginRequest.setVerifyCode(code);

    // An invalid request never reaches the model; checkInput has already shown the reason.
    boolean isValid = checkInput(loginRequest);
    if (isValid){
      // The phone is carried in the callback so it can be stored with the user on success.
      model.login(loginRequest,new LoginCallback(view,phone,1));
      return true;
    }
    return false;
  }

  /**
   *登录回调
   */
  private static class LoginCallback<T> implements Callbacks.Callback<T>{
    private LoginContract.LoginView view;
    private String phone;
    /**
     * Any value other than 1 is treated as a code request.
     */
    private int type;//1登录 2验证码

    public LoginCallback(LoginContract.LoginView view,String phone,int type) {
      this.view = view;
      this.phone = phone;
      this.type = type;
    }

    @Override
    public void onSuccess(T t) {
      // A null view drops the reply; a null reply is reported the same way for both types.
      if (view == null){
        return;
      }else if (null == t){
        // An empty answer, to a login or a code request alike.
        view.showError("登录异常");
      }else if (type == 1){
        //登录相关判断
        LoginUser loginUser = (LoginUser) t;
        // Only "success" caches the user and opens the session.
        if ("success".equals(loginUser.getCode())){
          loginUser.setPhone(phone);
          CacheManager.saveLoginUser(loginUser);
          view.onLoginSuccess();
        }else if ("phone_is_blank".equals(loginUser.getCode())){
          view.showError("电话为空");
        }else if ("verify_code_is_blank".equals(loginUser.getCode())){
          view.showError("验证码为空");
        }else if ("verify_code_is_not_exist".equals(loginUser.getCode())){
          view.showError("验证码不存在");
        }else if ("verify_code_is_timeout".equals(loginUser.getCode())){
          view.showError("验证码超时");
        }else if ("user_is_not_exist".equals(loginUser.getCode())){
          view.showError("用户不存在");
        }else if ("user_is_locked".equals(loginUser.getCode())){
          view.showError("用户被锁定，无法登录");
        }else if ("org_is_locked".equals(loginUser.getCode())){
          view.showError("公司被锁定，无法登录");
        }
      }else {
        //验证码相关判断
        String jsonStr = (String) t;
        // The whole body is compared, so any other text falls to the final branch and shows
        // "登录异常".
        if ("producer_user_is_not_exist".equals(jsonStr)){
          view.showError("用户不存在");
        }else if ("producer_user_is_locked".equals(jsonStr)){
          view.showError("用户被锁定");
        }else if ("fail".equals(jsonStr)){
          view.showError("获取验证码失败");
        }else if ("success".equals(jsonStr)){
          // The view is told first, so it can react, such as by starting a countdown, before the
          // success message appears.
          view.onVerifyCodeSent();
          view.showError("获取验证码成功");
        }else{
          view.showError("登录异常");
        }
      }
    }

    @Override
    public void onError(String msg) {
      // Unlike the other callbacks, this one checks the view before showing an error.
      if (view!=null){
        view.showError(msg);
      }
    }
  }
}
