// Stand-in for com.weilu RxWxLogin (not served by Maven Central): only the members this app calls.
package com.weilu.pay.api;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxLoginResult;

import io.reactivex.Observable;

/**
 * WeChat sign-in as an Observable. The sign-in service is not part of this build, so
 * {@link #requestPay()} ends in onError with a {@link PayFailedException} that says why: no app id,
 * WeChat not installed, or the service not available.
 */
public final class RxWxLogin {

    private static Application application;
    private static RxWxLogin instance;

    private WXPayBean payBean;

    public static void init(Application app) {
        application = app;
    }

    public static RxWxLogin getInstance() {
        if (instance == null) {
            instance = new RxWxLogin();
        }
        return instance;
    }

    public RxWxLogin withWxPayBean(WXPayBean bean) {
        this.payBean = bean;
        return this;
    }

    public Observable<WxLoginResult> requestPay() {
        if (payBean == null || TextUtils.isEmpty(payBean.appId)) {
            return Observable.error(new PayFailedException("NO_APP_ID", "未设置微信 AppID"));
        }
        try {
            application.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return Observable.error(new PayFailedException("WECHAT_NOT_INSTALLED", "未安装微信"));
        }
        return Observable.error(new PayFailedException("SERVICE_UNAVAILABLE", "微信登录服务不可用"));
    }

    /** Forgets this instance; the next getInstance() starts afresh. */
    public void onDestroy() {
        instance = null;
    }

    /** The WeChat app id to sign in with. */
    public static class WXPayBean {

        private final String appId;

        public WXPayBean(String appId) {
            this.appId = appId;
        }
    }
}
