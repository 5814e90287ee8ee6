/*
 * Holds the model and view that every screen presenter shares.
 */
package com.norvevo.tms.rs.mvp.presenter;

import com.google.common.base.Preconditions;
import com.norvevo.tms.rs.presenter.Callbacks;
import com.norvevo.tms.rs.mvp.view.BaseView;

public abstract class BasePresenter<M extends Callbacks, V extends BaseView> {
  protected M model;
  protected V view;

  public BasePresenter(M model, V view) {
    // Guava throws NullPointerException for a null model; a null view is accepted.
    this.model = Preconditions.checkNotNull(model, "Please init Model by impl registerModel");
    this.view = view;
  }
}
