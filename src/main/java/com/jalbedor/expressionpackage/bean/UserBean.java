/*
 * Gson shape of a login reply: a code and a user object with nickname, token, avatar address and
 * sex as a number.
 */
package com.jalbedor.expressionpackage.bean;

/**
 * Reply of the WeChat login; its User is also the profile that SharedPUtils stores.
 */
public class UserBean {
    private int code;
    private User detail;

    public int getCode() {
        return code;
    }

    public User getDetail() {
        return detail;
    }

    public static class User {
        /**
         * Gson matches these field names to the JSON keys, both for the login reply and for the
         * profile that SharedPUtils writes and reads, so renaming one loses that value.
         */
        private String nickname;
        private String token;
        private String headimgurl;
        /**
         * 0 男；1 女
         */
        private int sex;

        /**
         * SharedPUtils builds a profile through this constructor and stores it as JSON; Gson later
         * reads it back into these same fields.
         */
        public User(String nickname, String token, String headimgurl, int sex) {
            this.nickname = nickname;
            this.token = token;
            this.headimgurl = headimgurl;
            this.sex = sex;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public int getSex() {
            return sex;
        }
    }
}
