package com.jalbedor.expressionpackage.bean;

/**
 * The feedback token of this device.
 */
public class FeedabackUserBean {
    private String token;

    public String getToken() {
        return token;
    }
}
