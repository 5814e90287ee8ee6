/*
 * Reacts to NFC tags, taps and camera results by calling the card and delivery presenters, and
 * answers come back through showBill, showEmpty and showError, each of which first hides the
 * progress dialog. A tag's id, with the typed vehicle number, goes to the card presenter. showBill
 * keeps the bill in the bill field and enables both buttons, while showEmpty clears the field and
 * disables them, so bill is non-null whenever those buttons can be tapped. Confirm and photo
 * upload both act on that bill's id. Each request is preceded by checkNetworkAvailable and then
 * showLoading.
 */
package com.norvevo.tms.rs.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevo.tms.rs.R;
import com.norvevo.tms.rs.contract.CardContract;
import com.norvevo.tms.rs.contract.LadingContract;
import com.norvevo.tms.rs.entity.CardInfo;
import com.norvevo.tms.rs.entity.LadingBill;
import com.norvevo.tms.rs.mvp.presenter.CardInfoPresenter;
import com.norvevo.tms.rs.mvp.presenter.DeliveryPresenter;
import com.norvevo.tms.rs.mvp.presenter.Presenter;
import com.norvevo.tms.rs.util.AppUtils;
import com.norvevo.tms.rs.util.CacheManager;

import java.io.File;

/**
 * The screen opened after a login: a card read by NFC, with the typed vehicle number, shows the
 * vehicle's lading bill, which can then be confirmed and get its audit photo.
 */
public class MainActivity extends BaseActivity implements CardContract.CardView, LadingContract.LadingView {
    /**
     * Request code matched in onActivityResult to recognise the camera's result.
     */
    private static final int REQUEST_CAMERA = 1;

    @BindView(R.id.lyt_back)
    LinearLayout lytBack;
    @BindView(R.id.tv_simple_title)
    TextView tvTitle;
    @BindView(R.id.edt_vehicle_no)
    EditText edtVehicleNo;
    @BindView(R.id.tv_bill)
    TextView tvBill;
    @BindView(R.id.tv_audit_photo)
    TextView tvAuditPhoto;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_photo)
    Button btnPhoto;

    /**
     * Null while no dialog is up; showLoading and hideLoading use this to keep at most one dialog
     * alive.
     */
    private ProgressDialog progressDialog;
    private CardContract.CardValidator cardPresenter;
    /**
     * Not returned by createPresenter, so this field is its only holder here.
     */
    private LadingContract.DeliveryValidator deliveryPresenter;
    /** The bill on the screen, or null. */
    LadingBill bill;

    /**
     * When offline, shows the network notice as an error and returns false, so callers simply skip
     * their request.
     */
    @Override
    public boolean checkNetworkAvailable(Context context) {
        if (!AppUtils.isNetworkAvailable(context)) {
            showError(getString(R.string.str_net_change_msg));
            return false;
        }

        return true;
    }

    @Override
    @OnClick
    protected void click(View v) {
        // Taps within 2000 ms of the last accepted one are dropped, as on the login screen.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        }
        // Only accepted taps move the mark: with a tap accepted at 1000 ms, one at 2500 ms is
        // dropped and one at 3100 ms passes, since 3100 - 1000 = 2100.
        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.btn_confirm:
                // The button is enabled only by showBill, so bill is set here; the confirm request
                // goes out only after the positive button and a network check.
                new ConfirmDialog(this).build()
                        .setTitle(getString(R.string.str_confirm_delivery))
                        .setMessage(getString(R.string.str_confirm_delivery_msg, bill.getCode()))
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkNetworkAvailable(MainActivity.this)) {
                                    showLoading();
                                    deliveryPresenter.confirm(bill.getId());
                                }
                            }
                        })
                        .setNegativeButton("", null)
                        .show();
                break;
            case R.id.btn_photo:
                // The camera writes its full-size result to this file, handed over as a content
                // URI; getUriForFile fails unless a provider with this authority covers the path.
                File photo = new File(CacheManager.getImagePath("upload") + ".jpg");
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
                // Lets the camera app write to the content URI it is given.
                camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case R.id.tv_audit_photo:
                // The line is visible only when the bill has an audit photo URL, as set in
                // showBill.
                startActivity(new Intent(this, ImageViewActivity.class).putExtra("url", bill.getFieldAuditPhotoUrl()));
                break;
            default:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, a screen emptied meanwhile, or no network each skip the upload;
        // only the bill id is passed on.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && bill != null
                && checkNetworkAvailable(this)) {
            showLoading();
            deliveryPresenter.uploadImage(bill.getId());
        }
    }

    /**
     * A tag read while this screen is shown (singleTop) reads as the card: its id in upper-case hex.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        byte[] tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);
        // Intents that carry no tag id are ignored.
        if (tagId == null || !checkNetworkAvailable(this)) {
            return;
        }
        // Each byte becomes two upper-case hex digits, a negative byte taken as unsigned: {0x04,
        // (byte) 0xa2, 0x1f, 0x3c} gives "04A21F3C".
        StringBuilder cardCode = new StringBuilder();
        for (byte b : tagId) {
            cardCode.append(String.format("%02X", b));
        }
        CardInfo cardInfo = new CardInfo();
        cardInfo.setCardCode(cardCode.toString());
        // The vehicle number is sent as typed, even when empty.
        cardInfo.setVehicleNo(edtVehicleNo.getText().toString());
        showLoading();
        cardPresenter.load(cardInfo);
    }

    @Override
    public void showBill(LadingBill bill) {
        hideLoading();
        this.bill = bill;
        // A bill of any other type shows a blank type.
        String type = "";
        if (bill.getType() == LadingBill.TYPE_PURCHASE) {
            type = getString(R.string.str_type_purchase);
        } else if (bill.getType() == LadingBill.TYPE_SELL) {
            type = getString(R.string.str_type_sell);
        }
        tvBill.setText(getString(R.string.str_bill, bill.getCode(), type, bill.getConsignor_org_name(),
                bill.getConsignee_org_name(), bill.getGoods_category_name(), bill.getGoods_detail_name()));
        tvAuditPhoto.setVisibility(bill.getFieldAuditPhotoUrl() == null ? View.GONE : View.VISIBLE);
        btnConfirm.setEnabled(true);
        btnPhoto.setEnabled(true);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        // Clearing bill together with disabling the buttons keeps the confirm and photo handlers
        // from running without a bill.
        bill = null;
        tvBill.setText(R.string.str_read_card);
        tvAuditPhoto.setVisibility(View.GONE);
        btnConfirm.setEnabled(false);
        btnPhoto.setEnabled(false);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // A second call while loading reuses the open dialog instead of stacking another.
        if (progressDialog == null) {
            progressDialog = AppUtils.showLoadingDialog(this, "加载中...");
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Nulling it lets the next showLoading create a fresh dialog.
            progressDialog = null;
        }
    }

    @Override
    protected Presenter createPresenter() {
        cardPresenter = new CardInfoPresenter(this);
        deliveryPresenter = new DeliveryPresenter(this);
        return cardPresenter;
    }

    @Override
    protected void initView() {
        lytBack.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_main_title));
        // The screen starts empty, with both buttons off, until a card is read.
        showEmpty();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
