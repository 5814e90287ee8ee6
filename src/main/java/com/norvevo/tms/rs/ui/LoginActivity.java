/*
 * A phone and SMS-code login screen. Button clicks, filtered by a two-second window, go to the
 * LoginPresenter. It reports back through onVerifyCodeSent, onLoginSuccess or showError. A
 * successful send starts a 60-second countdown that keeps the code button disabled, and a
 * successful login opens MainActivity and closes this screen. One progress dialog is shared by
 * both requests.
 */
package com.norvevo.tms.rs.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvevo.tms.rs.R;
import com.norvevo.tms.rs.contract.LoginContract;
import com.norvevo.tms.rs.mvp.presenter.LoginPresenter;
import com.norvevo.tms.rs.mvp.presenter.Presenter;
import com.norvevo.tms.rs.util.AppUtils;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {
    @BindView(R.id.lyt_back)
    LinearLayout lytBack;
    @BindView(R.id.tv_simple_title)
    TextView tvTitle;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_verify_code)
    EditText edtVerifyCode;
    @BindView(R.id.btn_verify_code)
    Button btnVerifyCode;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private ProgressDialog progressDialog;
    /**
     * Set by createValidator, which the base setContentView calls through createPresenter, so it
     * exists once onCreate has called setContentView.
     */
    private LoginContract.LoginValidator presenter;

    /**
     * Non-null only while a countdown is running; showError and onFinish use this to decide who
     * re-enables the code button.
     */
    private CountDownTimer countDownTimer = null;

    /**
     * An open dialog is reused and keeps its first message; a new message only appears after
     * dismissProgress has cleared it.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = AppUtils.showLoadingDialog(this, msg);
        }

        if (progressDialog.isShowing())
            return;

        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the reference makes the next showProgress build a dialog with its new
            // message.
            progressDialog = null;
        }
    }

    @Override
    public void showError(String msg) {
        // While a countdown runs, this leaves the button state to the timer's onFinish.
        if (countDownTimer == null) {
            btnVerifyCode.setEnabled(true);
            btnVerifyCode.setClickable(true);
        }

        dismissProgress();
        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean checkNetworkAvailable(Context context) {
        if (!AppUtils.isNetworkAvailable(context)) {
            showError(getString(R.string.str_net_change_msg));
            return false;
        }

        return true;
    }

    @Override
    public void onLoginSuccess() {
        dismissProgress();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    @OnClick
    protected void click(View v) {
        // For example, an accepted click at 0 ms makes a click at 1500 ms return here, while one
        // at 2100 ms goes through.
        if (System.currentTimeMillis() - lastClickTime < 2000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.btn_verify_code:
                if (!checkNetworkAvailable(LoginActivity.this))
                    return;
                // The button is disabled before the request; showError or the countdown's onFinish
                // are what enable it again.
                btnVerifyCode.setEnabled(false);
                btnVerifyCode.setClickable(false);
                String userPhone = edtPhone.getText().toString();
                // The progress dialog appears only if the presenter accepts the input and returns
                // true.
                if (presenter.sendVerifyCode(userPhone))
                    showProgress("获取中...");
                break;
            default:

                break;
        }
    }

    @Override
    public void onVerifyCodeSent() {
        dismissProgress();

        // Counts 60 seconds in one-second steps, so the button shows whole seconds left, for
        // example 59s.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btnVerifyCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                btnVerifyCode.setText(getString(R.string.str_get_verify_code));
                btnVerifyCode.setEnabled(true);
                btnVerifyCode.setClickable(true);
                // Cleared so that a later showError may re-enable the button itself.
                countDownTimer = null;
            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise touch the button after the activity is
        // destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected Presenter createPresenter() {
        return createValidator();
    }

    @Override
    protected void initView() {
        lytBack.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.str_login_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }

    protected LoginContract.LoginValidator createValidator() {
        presenter = new LoginPresenter(this);

        return presenter;
    }

    public void attemptLogin() {
        if (!checkNetworkAvailable(LoginActivity.this))
            return;

        // As with the code request, progress appears only when the presenter returns true.
        if (presenter.login(edtPhone.getText().toString(),
                edtVerifyCode.getText().toString()))
            showProgress("登录中...");
    }
}
