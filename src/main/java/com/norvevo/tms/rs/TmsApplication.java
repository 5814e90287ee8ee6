/*
 * Sets up process-wide services when the app starts: the preference and path cache, the API
 * client, the Fresco image pipeline, and one global error handler.
 */
package com.norvevo.tms.rs;

import android.app.Application;

import com.errors.handling.ErrorHandler;
import com.errors.handling.ErrorHandlers;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvevo.tms.rs.api.ApiClient;
import com.norvevo.tms.rs.util.CacheManager;

public class TmsApplication extends Application{
	@Override
	public void onCreate() {
		// CacheManager must be created first, because its static helpers such as getLoginUser read
		// preferences that only its constructor assigns.
		super.onCreate();
		
		// init cache manager
		CacheManager.getInstance(this);
		// init api client;
		ApiClient.init();
		Fresco.initialize(this);
		// register the error handler
		registerErrorHandler();
	}
	
	
	private void registerErrorHandler() {
		ErrorHandlers.register(new ErrorHandler() {
			@Override
			public boolean handle(int exceptionType, String messageToUser) {
				// Returns true for every exception type and message without showing anything.
				return true;
			}
		});
	}
}
