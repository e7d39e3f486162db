// Stand-in for com.weilu RxWxLogin (not served by Maven Central): only the members this app calls.
package com.weilu.pay.api;

import android.app.Application;
import android.content.pm.PackageManager;

import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxLoginResult;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * WeChat sign-in as an Observable. The sign-in service is not part of this build, so
 * {@link #requestPay()} never produces a result: each subscription ends in onError with a
 * {@link PayFailedException} that says why (no app id, WeChat not installed, or the service is
 * not available in this build). Errors are delivered on the subscribing thread.
 */
public final class RxWxLogin {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static final String ERR_NOT_INITIALISED = "NOT_INITIALISED";
    public static final String ERR_NO_APP_ID = "NO_APP_ID";
    public static final String ERR_WECHAT_NOT_INSTALLED = "WECHAT_NOT_INSTALLED";
    public static final String ERR_SERVICE_UNAVAILABLE = "SERVICE_UNAVAILABLE";

    private static Application application;
    private static RxWxLogin instance;

    private WXPayBean payBean;

    private RxWxLogin() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static synchronized RxWxLogin getInstance() {
        if (instance == null) {
            instance = new RxWxLogin();
        }
        return instance;
    }

    public RxWxLogin withWxPayBean(WXPayBean bean) {
        this.payBean = bean;
        return this;
    }

    /** Emits the sign-in outcome; here always an error (see the class comment). */
    public Observable<WxLoginResult> requestPay() {
        final WXPayBean bean = payBean;
        return Observable.defer(new Callable<ObservableSource<WxLoginResult>>() {
            @Override
            public ObservableSource<WxLoginResult> call() {
                return Observable.error(failure(bean));
            }
        });
    }

    /** Forgets the request; the next getInstance() starts afresh. */
    public void onDestroy() {
        payBean = null;
        synchronized (RxWxLogin.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private static PayFailedException failure(WXPayBean bean) {
        if (application == null) {
            return new PayFailedException(ERR_NOT_INITIALISED,
                    "微信登录未初始化 (RxWxLogin.init was not called)");
        }
        if (bean == null || bean.getAppId() == null || bean.getAppId().trim().isEmpty()) {
            return new PayFailedException(ERR_NO_APP_ID,
                    "未设置微信 AppID (no WeChat app id was given)");
        }
        if (!isWeChatInstalled()) {
            return new PayFailedException(ERR_WECHAT_NOT_INSTALLED,
                    "未安装微信 (WeChat is not installed)");
        }
        return new PayFailedException(ERR_SERVICE_UNAVAILABLE,
                "微信登录服务在此版本中不可用 (the WeChat sign-in service is not available in this build)");
    }

    private static boolean isWeChatInstalled() {
        try {
            application.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The WeChat app id to sign in with. */
    public static class WXPayBean {

        private final String appId;

        public WXPayBean(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }
    }
}
