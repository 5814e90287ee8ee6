/*
 * Hands a read card to the shared card model's bindCard and turns the asynchronous reply into view
 * calls. A "success" result shows the returned lading bill with the card attached; any other
 * result shows the server's message. If bindCard itself throws, the error is logged and a fixed
 * read error is shown.
 */
package com.norvevo.tms.rs.mvp.presenter;

import com.orhanobut.logger.Logger;
import com.norvevo.tms.rs.entity.BaseJson;
import com.norvevo.tms.rs.entity.CardInfo;
import com.norvevo.tms.rs.entity.LadingBill;
import com.norvevo.tms.rs.contract.CardContract;
import com.norvevo.tms.rs.presenter.Callbacks;
import com.norvevo.tms.rs.presenter.CardPresenterImpl;

/**
 *  磁卡信息管理实现类
 */
public class CardInfoPresenter extends BasePresenter<CardContract.CardPresenter, CardContract.CardView> implements CardContract.CardValidator {

  public CardInfoPresenter(CardContract.CardView view) {
    super(CardPresenterImpl.getInstance(), view);
  }

  @Override
  public void load(CardInfo cardInfo) {
    try {
      // The callback keeps the card so it can be joined to the bill that comes back.
      model.bindCard(cardInfo,new CardInfoCallback<>(view,cardInfo));
    } catch (Exception e) {
      e.printStackTrace();
      Logger.e(e,this.getClass().getName() + "\t load 读取卡信息失败");
      view.showError("读取异常");
    }

  }

  private static class CardInfoCallback<T> implements Callbacks.Callback<T> {

    private CardContract.CardView view;

    private CardInfo cardInfo;

    public CardInfoCallback(CardContract.CardView view,CardInfo cardInfo){
      this.view = view;
      this.cardInfo = cardInfo;
    }

    @Override
    public void onSuccess(T t) {
      try {
        if (view == null){
          return;
        }else {
          // A reply that is not a BaseJson, or one with null data, throws here, and the catch
          // shows "读取异常" instead.
          BaseJson baseJson = (BaseJson) t;
          if ("success".equals(baseJson.getResult())) {
            LadingBill ladingBill = (LadingBill) baseJson.getData();
            // The bill from the server carries no card, so the card that was read is attached
            // before display.
            ladingBill.setCardInfo(cardInfo);
            view.showBill(ladingBill);
          } else {
            view.showError(baseJson.getMsg());
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        view.showError("读取异常");
      }
    }

    /**
     * The server or transport message is passed through unchanged.
     */
    @Override
    public void onError(String msg) {
      view.showError(msg);
    }
  }
}
