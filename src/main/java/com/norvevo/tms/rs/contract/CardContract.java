/*
 * Declares the card-binding contract: a view that shows a lading bill or an error, a presenter
 * that sends card data and answers through a callback, and a validator that takes card input.
 */
package com.norvevo.tms.rs.contract;

import com.norvevo.tms.rs.entity.CardInfo;
import com.norvevo.tms.rs.entity.LadingBill;
import com.norvevo.tms.rs.mvp.presenter.Presenter;
import com.norvevo.tms.rs.presenter.Callbacks;
import com.norvevo.tms.rs.mvp.view.BaseView;

public interface CardContract {
	interface CardView extends BaseView {
		void showBill(LadingBill bill);
		void showError(String error);
	}
	
	interface CardPresenter extends Callbacks {
		void bindCard(CardInfo cardInfo, Callback callback);
	}
	
	interface CardValidator extends Presenter {
		void load(CardInfo cardInfo);
	}
}
