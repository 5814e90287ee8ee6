/*
 * The Android lifecycle drives the shared behaviour here. onStart registers the connectivity
 * receiver and onStop unregisters it. onResume sets resumed and either runs onPermissionsReady or
 * makes one permission request, and onStop clears the request flag so the next visible period may
 * ask again. Permission results pass through EasyPermissions back into the granted and denied
 * callbacks. Subclasses supply checkNetworkAvailable, click and initView, and they can override
 * onPermissionsReady and createPresenter.
 */
package com.norvevo.tms.rs.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.norvevo.tms.rs.R;
import com.norvevo.tms.rs.mvp.presenter.Presenter;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclasses get layout binding, status bar colouring, view setup and presenter creation in one
 * setContentView call. Permissions are checked on every resume and asked for once while the screen
 * is visible, and a network receiver lives between onStart and onStop.
 */
public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Set in registerNetworkReceiver on each onStart; it stays null only if the activity has never
     * started.
     */
    private NetworkChangeReceiver receiver;
    /**
     * All three are passed both to the hasPermissions check and to the request, so adding a
     * permission here changes both.
     */
    protected final String[] permissions = {
            Manifest.permission.NFC,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Subclasses read and write this to ignore rapid repeat clicks; LoginActivity drops any click
     * within 2000 ms of the last accepted one.
     */
    protected long lastClickTime = 0;
    /**
     * Becomes true in onResume and false in onPause; volatile lets code on other threads see the
     * current foreground state.
     */
    protected volatile boolean resumed = false;
    /**
     * Stops onResume from asking again when the system permission dialog pauses and then resumes
     * the activity.
     */
    private boolean permissionsRequested = false;

    private void showPermissionSettingsDialog() {
        new AppSettingsDialog.Builder(this)
                .setTitle("提示")
                .setRationale("取消权限后将无法正常使用应用，是否去设置？")
                .build().show();
    }

    // Continues only when the reported list covers every requested permission
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // For example, granting two of the three permissions reports a list of size 2, which is
        // not 3, so the hook does not run here; the next onResume runs it once hasPermissions is
        // true for all three.
        if (perms.size() == permissions.length) {
            onPermissionsReady();
        }
    }

    /**
     * Only when the user has chosen not to be asked again does this send them to the system
     * settings screen, because a new request would show nothing.
     */
    protected void checkPermanentlyDenied(List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            showPermissionSettingsDialog();
        }
    }

    protected abstract boolean checkNetworkAvailable(Context context);

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        checkPermanentlyDenied(perms);
    }

    protected void applyStatusBarColor(int color) {
        // draw the status bar background in the given color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // color must be a colour resource id such as R.color.main_color, not an ARGB value.
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    protected abstract void click(View v);

    protected void requestPermissions() {
        // Request code 100 is the value the granted and denied callbacks will receive.
        EasyPermissions.requestPermissions(this, "该应用需要使用NFC、照相机和存储权限",
                100, permissions);
    }

    /**
     * Can run on every resume while all permissions are held, so overrides must tolerate being
     * called more than once.
     */
    protected void onPermissionsReady() {

    }

    protected P createPresenter() {
        return null;
    }

    protected abstract void initView();

    protected void registerNetworkReceiver() {
        receiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string equals ConnectivityManager.CONNECTIVITY_ACTION.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // The system can deliver empty arrays when a request is interrupted, and those results are
        // not forwarded.
        if (permissions != null && permissions.length > 0) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, BaseActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // When permissions are missing and a request was already made this visible period, nothing
        // happens until onStop resets the flag.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            onPermissionsReady();
        } else if (!permissionsRequested) {
            permissionsRequested = true;
            requestPermissions();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerNetworkReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterNetworkReceiver();
        // Reset here so that a user who leaves and comes back is asked again.
        permissionsRequested = false;
    }

    protected void unregisterNetworkReceiver() {
        // Skips unregistering when no receiver has been registered.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    public void setContentView(int layoutResId) {
        // The order matters: views must be bound before initView touches them, and the presenter
        // is created after the views exist.
        super.setContentView(layoutResId);
        ButterKnife.bind(this);
        applyStatusBarColor(R.color.main_color);
        initView();
        createPresenter();
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity change makes the subclass re-check the network, so a subclass may
            // react to every such broadcast.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                checkNetworkAvailable(context);
            }
        }
    }
}
