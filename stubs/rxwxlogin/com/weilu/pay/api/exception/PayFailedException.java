// Stand-in for com.weilu RxWxLogin (not served by Maven Central): only the members this app calls.
package com.weilu.pay.api.exception;

/** Why a WeChat sign-in failed: a short error code and a readable message. */
public class PayFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errCode;

    public PayFailedException(String errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    /** Never null. */
    public String getErrCode() {
        return errCode;
    }
}
