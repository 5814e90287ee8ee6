/*
 * Connects the login layout's views to LoginActivity's fields and sends clicks on the two buttons
 * into its click method, each through a listener that filters rapid repeats. unbind undoes this
 * once, nulling the fields and removing the two listeners; a second call throws.
 */
package com.norvevo.tms.rs.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvevo.tms.rs.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so that unbind can remove the click listener it attached to this view.
   */
  private View viewVerifyCode;

  private View viewLogin;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is missing or has the wrong
    // view type.
    target.lytBack = Utils.findRequiredViewAsType(source, R.id.lyt_back, "field 'lytBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'tvTitle'", TextView.class);
    target.edtVerifyCode = Utils.findRequiredViewAsType(source, R.id.edt_verify_code, "field 'edtVerifyCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'click'");
    target.btnVerifyCode = Utils.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'", Button.class);
    viewVerifyCode = view;
    // The debouncing listener drops repeats that arrive before the next frame, ahead of click's
    // own two-second window.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'click'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared just below, so a second unbind fails here rather than nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytBack = null;
    target.tvTitle = null;
    target.edtVerifyCode = null;
    target.btnVerifyCode = null;
    target.btnLogin = null;
    target.edtPhone = null;

    // Removing the listeners releases their references to the activity, so the views no longer
    // keep it in memory.
    viewVerifyCode.setOnClickListener(null);
    viewVerifyCode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
