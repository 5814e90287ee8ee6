/*
 * Looks up MainActivity's views in the given root by id, stores them in the activity's fields, and
 * sets one shared listener that forwards to target.click on the audit photo line and both buttons.
 * unbind undoes this: it drops the target, clears the activity's view fields and removes the
 * listeners, and it may be called only once.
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

/**
 * Wires MainActivity's views by id and routes the photo line and both button clicks to click(View).
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a second call.
   */
  private MainActivity target;

  private View viewAuditPhoto;

  private View viewConfirm;

  private View viewPhoto;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One listener instance serves all three views; click(View) tells them apart by view id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    };
    target.lytBack = Utils.findRequiredViewAsType(source, R.id.lyt_back, "field 'lytBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'tvTitle'", TextView.class);
    target.edtVehicleNo = Utils.findRequiredViewAsType(source, R.id.edt_vehicle_no, "field 'edtVehicleNo'", EditText.class);
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
    // Clickable views are found as plain View and cast afterwards, so the same reference can take
    // the listener; the quoted strings only label the error when a view is missing or of the wrong
    // type.
    viewAuditPhoto = Utils.findRequiredView(source, R.id.tv_audit_photo, "field 'tvAuditPhoto' and method 'click'");
    target.tvAuditPhoto = Utils.castView(viewAuditPhoto, R.id.tv_audit_photo, "field 'tvAuditPhoto'", TextView.class);
    viewAuditPhoto.setOnClickListener(click);
    viewConfirm = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'click'");
    target.btnConfirm = Utils.castView(viewConfirm, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm.setOnClickListener(click);
    viewPhoto = Utils.findRequiredView(source, R.id.btn_photo, "field 'btnPhoto' and method 'click'");
    target.btnPhoto = Utils.castView(viewPhoto, R.id.btn_photo, "field 'btnPhoto'", Button.class);
    viewPhoto.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytBack = null;
    target.tvTitle = null;
    target.edtVehicleNo = null;
    target.tvBill = null;
    target.tvAuditPhoto = null;
    target.btnConfirm = null;
    target.btnPhoto = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    viewAuditPhoto.setOnClickListener(null);
    viewAuditPhoto = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
  }
}
