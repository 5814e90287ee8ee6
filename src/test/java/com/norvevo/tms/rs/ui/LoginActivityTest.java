package com.norvevo.tms.rs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.errors.handling.ErrorHandlers;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.norvevo.tms.rs.Host;
import com.norvevo.tms.rs.R;
import com.norvevo.tms.rs.TmsApplication;
import com.norvevo.tms.rs.api.ApiClient;
import com.norvevo.tms.rs.entity.LoginUser;
import com.norvevo.tms.rs.util.CacheManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Creates, starts and resumes a fresh activity on each call.
     */
    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** A tap as the user makes it, more than 2 s after the last one. */
    static void tap(View view) {
        ((BaseActivity<?>) view.getContext()).lastClickTime = 0;
        // Zeroing lastClickTime lets the tap pass the 2000 ms check in click.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startSetsUpAppAndRequestsPermissions() {
        LoginActivity activity = start();
        assertTrue(activity.getApplication() instanceof TmsApplication);
        assertNotNull(ApiClient.getApiService());
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse(ErrorHandlers.registered().isEmpty());
        assertEquals(activity.getString(R.string.str_login_title), activity.tvTitle.getText().toString());
        assertEquals(View.GONE, activity.lytBack.getVisibility());
        assertEquals(activity.getColor(R.color.main_color), activity.getWindow().getStatusBarColor());
        // Every permission in the activity's list is asked for in one request.
        assertEquals(activity.permissions.length,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void permanentDenialOpensSettingsDialog() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        Object request = shadowOf(activity).getLastRequestedPermission();
        String[] asked = {Manifest.permission.CAMERA};
        // Denying the camera permission with request code 100 is treated as permanent here, so the
        // library's settings-dialog activity is started instead of a new request.
        activity.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), next.getComponent().getClassName());
        // Pausing and resuming must not ask again: the last request is still the same object.
        controller.pause().resume();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void verifyCodeChecksPhone() {
        LoginActivity activity = start();
        // With an empty phone the tap only shows a toast; the button stays enabled because no
        // countdown started.
        tap(activity.btnVerifyCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnVerifyCode.isEnabled());
        activity.edtPhone.setText("1234");
        tap(activity.btnVerifyCode);
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnVerifyCode.isEnabled());
    }

    @Test
    public void loginChecksInputInOrder() {
        LoginActivity activity = start();
        tap(activity.btnLogin);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Each value passes one check and fails the next, so the toasts show the order: phone
        // present, phone valid, code present, code valid.
        activity.edtPhone.setText("23800000000");
        tap(activity.btnLogin);
        assertEquals("请输入有效手机号", ShadowToast.getTextOfLatestToast());
        activity.edtPhone.setText("13800000000");
        tap(activity.btnLogin);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        activity.edtVerifyCode.setText("12a4");
        tap(activity.btnLogin);
        assertEquals("请输入有效验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineBroadcastShowsNetworkNotice() {
        LoginActivity activity = start();
        // Marking every network disconnected before the connectivity broadcast makes the
        // activity's receiver show the network notice.
        for (NetworkInfo network : activity.getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_net_change_msg), ShadowToast.getTextOfLatestToast());
    }

    /** Asks the stand-in for a code through the screen and returns the code it "texts". */
    private String requestCode(LoginActivity activity, String phone) {
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sms, true));
        try {
            activity.edtPhone.setText(phone);
            tap(activity.btnVerifyCode);
            Host.waitForToast();
        } finally {
            System.setOut(console);
        }
        // The pattern pulls the four digits printed for this phone; the result is null when
        // nothing was printed for it, as for a refused phone.
        Matcher code = Pattern.compile(phone + ": verification code (\\d{4})").matcher(sms.toString());
        return code.find() ? code.group(1) : null;
    }

    @Test
    public void getsCodeWithCountdownOrServerRefusal() {
        Host.standIn();
        LoginActivity activity = start();
        assertNotNull(requestCode(activity, "13800000001"));
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        // After success the button shows the seconds left and stays disabled until 60 s of
        // main-looper time have passed.
        assertTrue(activity.btnVerifyCode.getText().toString().matches("\\d+s"));
        assertFalse(activity.btnVerifyCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(activity.btnVerifyCode.isEnabled());
        // With the countdown over, an empty phone is again rejected locally and the button stays
        // usable.
        activity.edtPhone.setText("");
        tap(activity.btnVerifyCode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btnVerifyCode.isEnabled());

        LoginActivity other = start();
        ShadowToast.reset();
        requestCode(other, "13900000009");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(other.btnVerifyCode.isEnabled());
    }

    @Test
    public void logsInWithRightCodeOnly() {
        Host.standIn();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        String code = requestCode(activity, "13800000001");
        // Any code other than the printed one is wrong; picking 1111 when the printed code is 0000
        // keeps the two apart.
        activity.edtVerifyCode.setText(code.equals("0000") ? "1111" : "0000");
        ShadowToast.reset();
        tap(activity.btnLogin);
        assertEquals("验证码不存在", Host.waitForToast());

        activity.edtVerifyCode.setText(code);
        tap(activity.btnLogin);
        Host.waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored user carries the phone the screen filled in, since the login answer lacks it.
        LoginUser user = CacheManager.getLoginUser(LoginUser.class);
        assertEquals("u1001", user.getUserId());
        assertEquals("13800000001", user.getPhone());
        // After the screen is destroyed, 60 s of looper time still leave the button showing a
        // countdown, so nothing updates it after destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(activity.btnVerifyCode.getText().toString().matches("\\d+s"));
    }

    @Test
    public void emptyLoginAnswerIsAnError() throws Exception {
        // A 204 answer carries no body, so the login answer arrives empty.
        HttpServer empty = Host.answering(204);
        String appUrl = System.getProperty("tms.api.url");
        try {
            Host.pointAt("http://127.0.0.1:" + empty.getAddress().getPort());
            LoginActivity activity = start();
            activity.edtPhone.setText("13800000001");
            activity.edtVerifyCode.setText("1234");
            tap(activity.btnLogin);
            assertEquals("登录异常", Host.waitForToast());
            assertFalse(activity.isFinishing());
        } finally {
            // Restoring in finally keeps a failed assertion from leaving later tests pointed at
            // this server.
            Host.pointAt(appUrl);
            empty.stop(0);
        }
    }
}
