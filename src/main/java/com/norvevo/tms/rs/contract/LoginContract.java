package com.norvevo.tms.rs.contract;

import com.norvevo.tms.rs.entity.LoginRequest;
import com.norvevo.tms.rs.mvp.presenter.Presenter;
import com.norvevo.tms.rs.presenter.Callbacks;
import com.norvevo.tms.rs.mvp.view.BaseView;

/**
 * Groups the login screen view, its presenter, and the input validator.
 */
public interface LoginContract {

	/**
	 * 登录界面
	 */
	interface LoginView extends BaseView {
		
		void showError(String message);
		
		void onLoginSuccess();
		
		void onVerifyCodeSent();
	}
	
	/**
	 * 登录presenter
	 */
	interface LoginPresenter extends Callbacks {
		/**
		 * 登录
		 * @param loginRequest 登录参数
		 * @param callback 回调
		 */
		void login(LoginRequest loginRequest, Callback callback);
		
		/**
		 * 发送验证码
		 * @param phone 手机号码
		 * @param callback 回调
		 */
		void sendVerifyCode(String phone, Callback callback);
	}
	
	interface LoginValidator extends Presenter {
		/**
		 * These return whether the input passed and the request was sent, unlike the void
		 * validators in the other contracts.
		 */
		boolean sendVerifyCode(String phone);
		/**
		 * Login also receives the phone number the code belongs to.
		 */
		boolean login(String phone, String code);
	}
}
