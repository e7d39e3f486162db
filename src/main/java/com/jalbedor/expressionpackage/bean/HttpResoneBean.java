package com.jalbedor.expressionpackage.bean;

/**
 * The plain reply of the server: a code (200 is success) and a message.
 */
public class HttpResoneBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
