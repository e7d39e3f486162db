package com.jalbedor.expressionpackage.bean;

/**
 * The addresses of the privacy policy and the user agreement.
 */
public class AppPrivacyBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appPrivacyUrl;
        private String appUserUrl;

        public String getAppPrivacyUrl() {
            return appPrivacyUrl;
        }

        public String getAppUserUrl() {
            return appUserUrl;
        }
    }
}
