/*
 * Gson shape of a reply whose detail object carries a feedback topic id and a channel id.
 */
package com.jalbedor.expressionpackage.bean;

/**
 * The feedback topic and channel of this package.
 */
public class FeedbackTopicBean {
    /**
     * Gson leaves this null when the reply has no detail object.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        private String topicId;
        private String channelId;

        public String getTopicId() {
            return topicId;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
