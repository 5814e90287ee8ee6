/*
 * Holds the callback presenters use: data on success, a message on error.
 */
package com.norvevo.tms.rs.presenter;

public interface Callbacks {

	interface Callback<T> {
		void onSuccess(T data);
		void onError(String message);
	}
}
