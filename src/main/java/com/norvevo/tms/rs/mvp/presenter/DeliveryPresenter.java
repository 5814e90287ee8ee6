/*
 * Sends confirm and photo-upload requests for one delivery through the shared lading model. Each
 * request gets a DeliveryCallback tagged with a type number, and that number decides how the reply
 * is shown: 3 for confirm, 2 for upload. No method in this class creates type 1, the bill-display
 * branch. Synchronous exceptions are logged and their message is shown.
 */
package com.norvevo.tms.rs.mvp.presenter;

import com.orhanobut.logger.Logger;
import com.norvevo.tms.rs.entity.BaseJson;
import com.norvevo.tms.rs.entity.LadingBill;
import com.norvevo.tms.rs.contract.LadingContract;
import com.norvevo.tms.rs.presenter.Callbacks;
import com.norvevo.tms.rs.presenter.LadingPresenterImpl;

/**
 *  提货单收发确认与图片上传实现类
 */
public class DeliveryPresenter extends BasePresenter<LadingContract.LadingPresenter, LadingContract.LadingView> implements LadingContract.DeliveryValidator {

  public DeliveryPresenter(LadingContract.LadingView view) {
    super(LadingPresenterImpl.getInstance(), view);
  }

  @Override
  public void confirm(String deliveryId) {
    try {
      // Type 3 makes a successful reply clear the screen through showEmpty.
      model.confirmDelivery(deliveryId,new DeliveryCallback<>(view,3));
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(e,this.getClass().getName() + "\t confirm 确认收发失败");
      // Shows the exception's own message, unlike the fixed "操作异常" text the callback uses.
      view.showError(e.getMessage());
    }
  }

  @Override
  public void uploadImage(String deliveryId) {
    try {
      model.uploadPhoto(deliveryId,new DeliveryCallback<>(view,2));
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(e,this.getClass().getName() + "\t uploadImage 上传失败");
      view.showError(e.getMessage());
    }
  }

  private static class DeliveryCallback<T> implements Callbacks.Callback<T> {

    private LadingContract.LadingView view;

    /**
     * Selects the reply handling: 1 shows a bill, 2 is an upload, 3 is a confirm. Any other value
     * makes onSuccess do nothing.
     */
    private int type;

    public DeliveryCallback(LadingContract.LadingView view,int type){
      this.view = view;
      this.type = type;
    }

    @Override
    public void onSuccess(T t) {
      try {
        if (view == null){
          return;
        }else if(type == 1){
          BaseJson baseJson = (BaseJson) t;
          if ("success".equals(baseJson.getResult())){
            LadingBill ladingBill = (LadingBill) baseJson.getData();
            view.showBill(ladingBill);
          }else{
            view.showError(baseJson.getMsg());
          }
        }else if (type == 2){
          //上传图片
          BaseJson baseJson = (BaseJson) t;
          if ("success".equals(baseJson.getResult())){
            // Success is reported through showError, the view's only message call used here.
            view.hideLoading();
            view.showError("上传成功");
          }else {
            // On failure, loading is hidden only for "delivery_is_field_audit". For every other
            // failure code the loading state stays and only the message is shown.
            if ("delivery_is_field_audit".equals(baseJson.getCode())){
              view.hideLoading();
            }
            view.showError(baseJson.getMsg());
          }
        }else if (type == 3){
          //确认收发
          BaseJson baseJson = (BaseJson) t;
          if ("success".equals(baseJson.getResult())){
            // A confirmed delivery needs no further display, so the view goes to its empty state.
            view.showEmpty();
          }else {
            view.showError(baseJson.getMsg());
          }
        }
      } catch (Exception e) {
        // Covers failed casts and null replies or fields in any branch.
        e.printStackTrace();
        view.showError("操作异常");
      }
    }

    @Override
    public void onError(String msg) {
      view.showError(msg);
    }
  }
}
