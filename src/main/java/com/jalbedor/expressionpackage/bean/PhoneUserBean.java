package com.jalbedor.expressionpackage.bean;

/**
 * Reply of the phone login and of GetUserInfo; here sex is the text "男" or "女".
 */
public class PhoneUserBean {
    private int code;
    private Detail detail;

    public int getCode() {
        return code;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String nickName;
        private String token;
        private String icon;
        private String sex;

        public String getNickName() {
            return nickName;
        }

        public String getToken() {
            return token;
        }

        public String getIcon() {
            return icon;
        }

        public String getSex() {
            return sex;
        }
    }
}
