/*
 * Gates actions behind a per-platform registration and authorization check, run as a singleton.
 * checkBeiAnWithDialog takes a numeric platform type. Types other than 1, 2, 4 and 9 pass at once.
 * For the rest, the listener's own isAlreadyBeiAn answer is tried first, and then the server's
 * checkBeian result decides between passing and showing a tip dialog. Confirming that dialog
 * either runs login and then authAndBind (types 1 and 2) or opens a registration URL. The most
 * recent Context is kept in a weak reference that later steps read again, so a new check replaces
 * the context used by any flow still running. Success reaches callers only through onPass, while
 * most failures appear only as toasts.
 */
package com.belrovio.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.belrovio.R;
import com.belrovio.config.DHCC_CommonConstants;
import com.belrovio.entity.DHCC_BaseEntity;
import com.belrovio.entity.DHCC_BeianInfoBean;
import com.belrovio.entity.DHCC_CheckBeianEntity;
import com.belrovio.manager.DHCC_AlibcManager;
import com.belrovio.manager.DHCC_CbPageManager;
import com.belrovio.manager.DHCC_DialogManager;
import com.belrovio.manager.reyun.DHCC_ReYunManager;
import com.belrovio.util.duoduojinbao.DHCC_DuoJinBaoUtil;
import com.belrovio.util.net.DHCC_NetManager;
import com.belrovio.util.net.DHCC_NewSimpleHttpCallback;
import com.randy.alibcextend.auth.AuthCallback;
import com.randy.alibcextend.auth.TopAuth;

import java.lang.ref.WeakReference;

/**
 * 检测备案授权工具类
 */
public class DHCC_CheckBeiAnUtils {

    /**
     * Stays null until showBeiAnInfo, checkBeiAnWithDialog or checkBeiAnSimple sets it; authLogin,
     * showBeiAnTipDialog and authAndBind call get() on it directly, so one of those setters must
     * run first.
     */
    public WeakReference<Context> contextRef;
    /**
     * Holds the last tip dialog returned by DHCC_DialogManager and is exposed through getDialog;
     * it keeps its old value when no new dialog is shown.
     */
    public Dialog dialog;

    public static class InstanceFactory {
        /**
         * Created when InstanceFactory is first loaded; the field is public and not final, so the
         * shared instance can be reassigned.
         */
        public static DHCC_CheckBeiAnUtils INSTANCE = new DHCC_CheckBeiAnUtils();

        public static DHCC_CheckBeiAnUtils getInstance() {
            return INSTANCE;
        }
    }

    public static DHCC_CheckBeiAnUtils getInstance() {
        return InstanceFactory.getInstance();
    }

    public interface ShowDialogListener {
        void onShowDialog();
    }


    public interface BeiAnListener {


        /**
         * 显示加载框
         */
        void showLoading();

        /**
         * 隐藏加载框
         */
        void dismissLoading();

        /**
         * 是否已授权
         *
         * @return true-已授权
         */
        boolean isAlreadyBeiAn();

        /**
         * 授权通过回调
         */
        void onPass();

    }

    public interface LoginListener {
        /**
         * 授权成功
         */
        void onLoginSuccess();

        /**
         * 授权失败
         */
        void onLoginFailure();
    }

    /**
     * 授权登录
     */
    public final void authLogin(final LoginListener listener) {
        final Context context = this.contextRef.get();
        // When the context has already been collected, failure is reported without trying to log
        // in.
        if (context == null) {
            if (listener != null) {
                listener.onLoginFailure();
            }
            return;
        }
        DHCC_AlibcManager.getInstance(context)
                .login(new DHCC_AlibcManager.OnLoginCallback() {
                    @Override
                    public void onFailure() {
                        if (listener != null) {
                            listener.onLoginFailure();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            listener.onLoginSuccess();
                        }
                    }
                });
    }


    /**
     * 打开备案链接
     */
    public final void openBeiAnUrl(Context context, String beianUrl) {
        // Null and empty URLs only show a toast.
        if (TextUtils.isEmpty(beianUrl)) {
            DHCC_ToastUtils.showToast(context, "备案地址不存在~");
            return;
        }

        // The event is recorded before the URL is opened, in both branches.
        DHCC_ReYunManager.getInstance().setBeiAnEvent();
        // URLs that do not begin with "http" (which includes "https") go to the system ACTION_VIEW
        // handler. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        if (!beianUrl.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(beianUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            DHCC_CbPageManager.openUrl(context, beianUrl, "");
        }
    }


    public void showBeiAnInfo(Context context, DHCC_BeianInfoBean beianInfo) {
        // Replaces the singleton's context before the dialog reads it.
        this.contextRef = new WeakReference<>(context);

        Context mContext = contextRef.get();
        if (null == mContext) {
            return;
        }

        if (null == beianInfo) {
            return;
        }

        // The platform string is converted to a type, and any value other than 1, 2 or 4 makes the
        // dialog's confirm open the URL directly.
        showBeiAnTipDialog(DHCC_StringUtils.parseIntOrZero(beianInfo.getPlatform()), beianInfo.getBeian_url());
    }

    public void checkBeiAn(Context context, int type, BeiAnListener listener) {
        // Always shows the dialog when one is needed, and takes no dialog listener.
        checkBeiAnWithDialog(context, type, true, listener, null);
    }

    // showDialog 为 false 时只回调 dialogListener，不弹出备案弹窗
    public void checkBeiAnWithDialog(Context context, int type, boolean showDialog, BeiAnListener listener, ShowDialogListener
            dialogListener) {

        // Runs for every type, before the type filter below.
        if (DHCC_CommonConstants.useAlibcDefaultAuth) {
            DHCC_AlibcManager.getInstance(context).applyDefaultAuth();
        }

        contextRef = new WeakReference<>(context);

        // Types 1 and 2 both query the server as platform "1"; 4 and 9 are mapped to their own
        // values further down.
        String platform = "1";
        switch (type) {
            case 2:
            case 1:
            case 4://拼多多
            case 9://唯品会
                break;
            default:
                // Unsupported types pass at once; markBeiAnShown does nothing for them. With a
                // null listener nothing happens at all.
                if (listener != null) {
                    listener.onPass();
                    markBeiAnShown(type);
                }
                return;
        }


        // A cached local answer skips the network request, and for types 1 and 2 it still sets the
        // shown flag.
        if (listener != null && listener.isAlreadyBeiAn()) {
            listener.onPass();
            markBeiAnShown(type);
            return;
        }

        if (listener != null) {
            listener.showLoading();
        }
        if (type == 4) {
            platform = "4";
        } else if (type == 9) {
            platform = "9";
        }
        DHCC_NetManager.getInstance().getApiService().checkBeian(platform)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CheckBeianEntity>(contextRef.get()) {
                    @Override
                    public void success(DHCC_CheckBeianEntity entity) {
                        super.success(entity);
                        if (listener != null) {
                            listener.dismissLoading();
                        }

                        // A need_beian of 0 means no registration is needed; onPass and the flag
                        // are only reached when a listener exists.
                        if (entity.getNeed_beian() == 0) {
                            if (listener != null) {
                                listener.onPass();
                                markBeiAnShown(type);
                            }

                        } else {
                            // If the context is gone, nothing more happens; loading was already
                            // dismissed above.
                            Context mContext = contextRef.get();
                            if (null == mContext) {
                                return;
                            }
                            // dialogListener is notified before the showDialog check, so it fires
                            // even when the dialog is suppressed.
                            if (dialogListener != null) {
                                dialogListener.onShowDialog();
                            }

                            if (!showDialog) {
                                return;
                            }
                            if (type == 4) {//拼多多备案地址
                                // beian_urls is used without a null check. The deep link is picked
                                // only when the app is installed and the link is non-empty.
                                // DuoJinBao is initialised after the dialog opens, ahead of the
                                // processPddUrl call made on confirm.
                                showBeiAnTipDialog(type, pickPddUrl(mContext, entity.getBeian_urls().getSchema_url(), entity.getBeian_urls().getShort_url()));

                                if (!DHCC_DuoJinBaoUtil.initSuccess) {
                                    DHCC_DuoJinBaoUtil.initJinbao(mContext, null);
                                }

                            } else if (type == 9) {//唯品会备案地址
                                // Same choice for type 9, between the deeplink and the plain url.
                                showBeiAnTipDialog(type, pickVipshopUrl(mContext, entity.getBeian_urls().getDeeplinkUrl(), entity.getBeian_urls().getUrl()));

                            } else {
                                // Types 1 and 2 use the single beian_url field.
                                showBeiAnTipDialog(type, entity.getBeian_url());
                            }
                        }
                    }

                    @Override
                    public void error(int status, String message) {
                        // On a request error, loading is dismissed and the server message is
                        // toasted; onPass is not called.
                        super.error(status, message);
                        if (listener != null) {
                            listener.dismissLoading();
                        }

                        Context mContext = contextRef.get();
                        if (null != mContext) {
                            DHCC_ToastUtils.showToast(mContext, message);
                        }
                    }
                });
    }

    public void checkBeiAnType1(Context context, BeiAnListener listener) {
        checkBeiAn(context, 1, listener);
    }

    //最基本的网拉数据&弹授权检测；
    public void checkBeiAnSimple(Context context, BeiAnListener listener) {

        // Unlike checkBeiAnWithDialog, there is no type filter, no dialog and no markBeiAnShown,
        // and the platform is always "1".
        if (DHCC_CommonConstants.useAlibcDefaultAuth) {
            DHCC_AlibcManager.getInstance(context).applyDefaultAuth();
        }

        this.contextRef = new WeakReference<>(context);

        if (listener != null && listener.isAlreadyBeiAn()) {
            listener.onPass();
            return;
        }

        if (listener != null) {
            listener.showLoading();
        }
        String platform = "1";
        DHCC_NetManager.getInstance().getApiService().checkBeian(platform)
                .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_CheckBeianEntity>(contextRef.get()) {
                    @Override
                    public void success(DHCC_CheckBeianEntity entity) {
                        super.success(entity);

                        if (listener != null) {
                            listener.dismissLoading();
                        }

                        if (entity.getNeed_beian() == 0) {
                            // Even when no registration is needed, a successful login is still
                            // required before onPass; a failed login only shows a toast.
                            authLogin(new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    if (listener != null) {
                                        listener.onPass();
                                    }
                                }

                                @Override
                                public void onLoginFailure() {
                                    Context mContext = contextRef.get();
                                    if (null != mContext) {
                                        DHCC_ToastUtils.showToast(mContext, "授权登录失败");
                                    }
                                }
                            });
                        } else {
                            final Context mContext = contextRef.get();
                            if (null == mContext) {
                                return;
                            }
                            // When registration is needed, login is followed by authAndBind, and
                            // onPass is called only after the server records the authorization.
                            authLogin(new LoginListener() {
                                @Override
                                public void onLoginSuccess() {
                                    authAndBind(listener);
                                }

                                @Override
                                public void onLoginFailure() {
                                    if (contextRef.get() != null) {
                                        DHCC_ToastUtils.showToast(contextRef.get(), "授权登录失败");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void error(int status, String message) {
                        super.error(status, message);
                        if (listener != null) {
                            listener.dismissLoading();
                        }

                        Context mContext = contextRef.get();
                        if (null != mContext) {
                            DHCC_ToastUtils.showToast(mContext, message);
                        }
                    }
                });
    }

    /**
     * 类型为1或2时标记已显示过授权弹窗
     */
    public final void markBeiAnShown(int type) {
        // Nothing in this class resets this flag once it is set.
        if (type == 2 || type == 1) {
            DHCC_CommonConstants.beiAnDialogShown = true;
        }
    }


    /**
     * @param type 授权平台 type==4 拼多多；type==9 唯品会
     * @param url  备案地址
     */
    public final void showBeiAnTipDialog(final int type, final String url) {
        // With no live context no dialog is shown, and the dialog field keeps its previous value.
        Context context = this.contextRef.get();
        if (null == context) {
            return;
        }
        // Default auth is applied again here for types 1 and 2, so it is in effect before the user
        // confirms.
        if ((type == 1 || type == 2) && DHCC_CommonConstants.useAlibcDefaultAuth) {
            DHCC_AlibcManager.getInstance(context)
                    .applyDefaultAuth();
        }

        dialog = DHCC_DialogManager.getInstance(context)
                .showBeiAnTipDialog(type, new DHCC_DialogManager.OnBeiAnTipDialogListener() {
                    @Override
                    public void onConfirm() {
                        switch (type) {
                            case 2:
                            case 1:
                                // authAndBind gets a null listener here, so confirming from the
                                // dialog never calls the original caller's onPass.
                                authLogin(new LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        authAndBind(null);
                                    }

                                    @Override
                                    public void onLoginFailure() {
                                        if (contextRef.get() != null) {
                                            DHCC_ToastUtils.showToast(contextRef.get(), "授权登录失败");
                                        }
                                    }
                                });

                                break;
                            case 4: //拼多多
                                // Uses the context captured when the dialog was shown, not a fresh
                                // contextRef read.
                                if (DHCC_AppCheckUtils.isAppInstalled(context, DHCC_AppCheckUtils.PackNameValue.PDD)) {
                                    DHCC_DuoJinBaoUtil.processPddUrl(url);
                                } else {
                                    openBeiAnUrl(context, url);
                                }
                                break;
                            // Type 9 and any other type open the URL through openBeiAnUrl.
                            default:
                                openBeiAnUrl(context, url);
                                break;
                        }


                    }
                });
    }


    /**
     * 绑定-授权
     */
    public final void authAndBind(BeiAnListener listener) {
        final Context context = this.contextRef.get();
        if (null == context) {
            return;
        }

        // The stored context is cast to Activity, so it must be an Activity when this runs.
        TopAuth.showAuthDialog((Activity) context, R.mipmap.ic_launcher, DHCC_CommonUtils.getAppName(context), "YOUR_APP_KEY", new AuthCallback() {
            @Override
            public void onError(String code, String msg) {
                // A failed authorization also logs out, so the next attempt starts from a new
                // login.
                DHCC_ToastUtils.showToast(context, TextUtils.isEmpty(msg) ? "授权失败" : msg);
                DHCC_AlibcManager.getInstance(context).logout();
            }

            @Override
            public void onSuccess(String userId, String username) {
                // The current session is read without a null check, and its avatar and nick are
                // sent along with the id and name from the callback.
                Session session = MemberSDK.getService(LoginService.class).getSession();
                DHCC_NetManager.getInstance().getApiService()
                        .registerBeian(userId, username, session.avatarUrl, session.nick)
                        .enqueue(new DHCC_NewSimpleHttpCallback<DHCC_BaseEntity>(context) {
                            @Override
                            public void success(DHCC_BaseEntity response) {
                                super.success(response);

                                // Success is reported only after the server accepts the
                                // registration.
                                DHCC_ToastUtils.showToast(context, "授权成功");
                                if (listener != null) {
                                    listener.onPass();
                                }
                                DHCC_ReYunManager.getInstance().setBeiAnEvent();//授权成功
                            }

                            @Override
                            public void error(int status, String message) {
                                super.error(status, message);

                                DHCC_ToastUtils.showToast(context, TextUtils.isEmpty(message) ? "授权失败" : message);
                                // A failed registration also logs out, which matches the
                                // authorization error path.
                                DHCC_AlibcManager.getInstance(context).logout();
                            }
                        });
            }
        });
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Returns deep only when the app is installed and deep is non-empty; otherwise it returns
     * http, which may itself be null. Example: app installed but deep is "" gives http.
     */
    public final String pickPddUrl(Context mContext, String deep, String http) {
        if (DHCC_AppCheckUtils.isAppInstalled(mContext, DHCC_AppCheckUtils.PackNameValue.PDD)) {
            if (!TextUtils.isEmpty(deep)) {
                return deep;
            }
        }

        return http;
    }

    /**
     * Same rule as pickPddUrl, checked against the Vipshop package.
     */
    public final String pickVipshopUrl(Context mContext, String deep, String http) {
        if (DHCC_AppCheckUtils.isAppInstalled(mContext, DHCC_AppCheckUtils.PackNameValue.Vipshop)) {
            if (!TextUtils.isEmpty(deep)) {
                return deep;
            }
        }

        return http;
    }


    /**
     * isAlreadyBeiAn returns false, so every check goes to the server. The other methods do
     * nothing, so a subclass overrides onPass to act on success.
     */
    public static class SimpleBeiAnListener implements BeiAnListener {

        @Override
        public void showLoading() {
        }

        @Override
        public void dismissLoading() {

        }

        @Override
        public boolean isAlreadyBeiAn() {
            return false;
        }

        @Override
        public void onPass() {
        }
    }
}
