/*
 * Declares the delivery contract: a view with loading, error, empty and bill states, a presenter
 * that uploads a photo or confirms a delivery by id and answers through a callback, and a
 * validator that triggers those two actions.
 */
package com.norvevo.tms.rs.contract;

import com.norvevo.tms.rs.entity.LadingBill;
import com.norvevo.tms.rs.mvp.presenter.Presenter;
import com.norvevo.tms.rs.presenter.Callbacks;
import com.norvevo.tms.rs.mvp.view.BaseView;

public interface LadingContract {

	interface LadingView extends BaseView {
		void showLoading();
		void hideLoading();
		void showError(String message);
		void showEmpty();
		
		void showBill(LadingBill bill);
	}

	interface LadingPresenter extends Callbacks {
		void uploadPhoto(String deliveryId, Callback callback);
		void confirmDelivery(String deliveryId, Callback callback);
		
	}
	
	interface DeliveryValidator extends Presenter {
		/**
		 * Both return void, so callers cannot read a result directly.
		 */
		void confirm(String deliveryId);
		void uploadImage(String deliveryId);
	}
}
