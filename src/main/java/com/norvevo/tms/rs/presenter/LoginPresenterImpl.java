/*
 * Sends login and verification-code requests and relays results through CallbackAdapter. Unlike
 * the other presenters, it neither reads the cached user nor checks its arguments.
 */
package com.norvevo.tms.rs.presenter;

import com.norvevo.tms.rs.api.ApiClient;
import com.norvevo.tms.rs.api.ApiService;
import com.norvevo.tms.rs.entity.LoginRequest;
import com.norvevo.tms.rs.contract.LoginContract;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

	private static LoginPresenterImpl instance;

	public static LoginPresenterImpl getInstance() {
		if (instance == null) {
			instance = new LoginPresenterImpl();
		}
		return instance;
	}

	private ApiService apiService;

	public LoginPresenterImpl() {
		apiService = ApiClient.getApiService();
	}

	@Override
	public void login(LoginRequest loginRequest, Callback callback) {
		// 构造登录参数
		Map<String, String> params = new HashMap<>(2);
		// A null loginRequest throws NullPointerException here. A null callback is accepted, and
		// CallbackAdapter drops the result.
		params.put("phone", loginRequest.getPhone());
		params.put("verifyCode", loginRequest.getVerifyCode());
		apiService.login(params).enqueue(new CallbackAdapter(callback));
	}

	@Override
	public void sendVerifyCode(String phone, Callback callback) {
		// The phone number is passed through with no format check.
		apiService.getVerifyCode(phone).enqueue(new CallbackAdapter(callback));
	}

}
