// Stand-in for com.weilu RxWxLogin (not served by Maven Central): only the members this app calls.
package com.weilu.pay.api.exception;

/** Why a WeChat sign-in failed: a short error code and a readable message. */
public class PayFailedException extends Exception {

    private final String errCode;

    public PayFailedException(String errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
