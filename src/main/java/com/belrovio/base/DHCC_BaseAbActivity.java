package com.belrovio.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.belrovio.widget.DHCC_LoadingDialog;

import java.util.List;

import butterknife.ButterKnife;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 所有页面的基类：布局、ButterKnife 绑定、initView/initData，加载框，状态栏，权限回调
 */
public abstract class DHCC_BaseAbActivity extends FragmentActivity {
    protected Context mContext;
    private DHCC_LoadingDialog progressDialog;
    private DHCC_LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /** 请求中的加载框：返回键不能关闭 */
    public void showProgressDialog() {
        progressDialog = showLoading(progressDialog, false);
    }

    public void dismissProgressDialog() {
        dismissLoading(progressDialog);
    }

    /** 可用返回键关闭的加载框 */
    public void showDialog() {
        loadingDialog = showLoading(loadingDialog, true);
    }

    public void dismissDialog() {
        dismissLoading(loadingDialog);
    }

    private DHCC_LoadingDialog showLoading(DHCC_LoadingDialog dialog, boolean cancelable) {
        if (isFinishing()) {
            return dialog;
        }
        if (dialog == null) {
            dialog = new DHCC_LoadingDialog(this);
            dialog.setCancelable(cancelable);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    private void dismissLoading(DHCC_LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 状态栏：页面顶到状态栏下，mode 3、4 为深色页面（白色图标），其它为浅色页面（深色图标）
     */
    public void setStatusBarMode(int mode) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mode != 3 && mode != 4) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setStatusBarStyle(int style) {
        setStatusBarMode(style);
    }

    /** 监听布局变化（如软键盘）的页面重写 */
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
