/*
 * Adapts a Retrofit callback to the app's Callbacks.Callback. An HTTP result becomes onSuccess
 * with the body, or onError with a fixed message.
 */
package com.norvevo.tms.rs.presenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallbackAdapter<T> implements Callback<T> {

	private Callbacks.Callback<T> callback;
	
	public CallbackAdapter(Callbacks.Callback<T> callback) {
		this.callback = callback;
	}
	
	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		// A non-2xx status is reported as a server failure and onSuccess is skipped. A successful
		// response can still carry a null body.
		if (!response.isSuccessful()) {
			// 服务器访问失败
			if (callback != null) {
				callback.onError("服务器访问失败");
			}
			return;
		}
		
		if (callback != null) {
			callback.onSuccess(response.body());
		}
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		// Network and call failures end here. A null callback drops every result silently.
		if (callback != null) {
			callback.onError("连接服务器失败");
		}
	}

}
