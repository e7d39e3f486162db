/*
 * Gson shape of a reply that lists feedback entries, each with an id and its text.
 */
package com.jalbedor.expressionpackage.bean;

import java.util.List;

/**
 * The feedback entries sent under one feedback token.
 */
public class FeedbackTopicDetailsBean {
    /**
     * Null when the reply has no list; SuggestionDetailsActivity checks for that before it loops.
     */
    private List<FeedbackTopic> detail;

    public List<FeedbackTopic> getDetail() {
        return detail;
    }

    public static class FeedbackTopic {
        private String subjectId;
        private String subjectContent;

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectContent() {
            return subjectContent;
        }
    }
}
