// Stand-in for com.weilu RxWxLogin (not served by Maven Central): only the members this app calls.
package com.weilu.pay.api.wx;

/** The outcome of a WeChat sign-in: the code the app's server exchanges for the user. */
public class WxLoginResult {

    private final String userCode;

    public WxLoginResult(String userCode) {
        this.userCode = userCode;
    }

    public String getUserCode() {
        return userCode;
    }
}
