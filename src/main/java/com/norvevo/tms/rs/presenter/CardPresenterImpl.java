/*
 * Sends a card number and vehicle number for the cached login user to the delivery lookup
 * endpoint, and relays the answer through CallbackAdapter.
 */
package com.norvevo.tms.rs.presenter;

import com.google.common.base.Preconditions;
import com.norvevo.tms.rs.api.ApiClient;
import com.norvevo.tms.rs.api.ApiService;
import com.norvevo.tms.rs.entity.CardInfo;
import com.norvevo.tms.rs.entity.LoginUser;
import com.norvevo.tms.rs.contract.CardContract;
import com.norvevo.tms.rs.util.CacheManager;

import java.util.HashMap;
import java.util.Map;

public class CardPresenterImpl implements CardContract.CardPresenter {

	private static CardPresenterImpl instance;

	/**
	 * This is a lazy singleton without synchronization. The constructor is public, so separate
	 * instances can also be made.
	 */
	public static CardPresenterImpl getInstance() {
		if (instance == null) {
			instance = new CardPresenterImpl();
		}
		return instance;
	}

	private ApiService apiService;

	public CardPresenterImpl() {
		apiService = ApiClient.getApiService();
	}

	@Override
	public void bindCard(CardInfo cardInfo, Callback callback) {
		// A null card or callback throws NullPointerException with the given message before any
		// request is built.
		Preconditions.checkNotNull(cardInfo, "卡信息错误");
		Preconditions.checkNotNull(callback, "回调失败");

		LoginUser user = CacheManager.getLoginUser(LoginUser.class);
		// The user is read from cached preferences. If none is saved or it cannot be read, the
		// error goes to the callback and nothing is sent.
		if (user == null) {
			callback.onError("用户已退出登录");
			return;
		}

		Map<String, String> params = new HashMap<>();
		params.put("cardNo", cardInfo.getCardCode());
		params.put("vehicleNo", cardInfo.getVehicleNo());
		// The call is asynchronous, so bindCard returns before the callback runs.
		apiService.findFieldDeliveryByVehicleNo(user.getUserId(), params).enqueue(new CallbackAdapter(callback));
	}

}
