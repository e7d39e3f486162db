/*
 * Binds each feedback entry's content text into an item_feedback row. The adapter starts with no
 * data, and its rows come from data set on it later.
 */
package com.jalbedor.expressionpackage.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.bean.FeedbackTopicDetailsBean;

/**
 * One row per feedback entry, showing its text.
 */
public class FeedbackAdapter extends BaseQuickAdapter<FeedbackTopicDetailsBean.FeedbackTopic, BaseViewHolder> {

    public FeedbackAdapter(Context context) {
        // Null data gives BaseQuickAdapter an empty list, so the adapter shows nothing until
        // entries are set.
        super(R.layout.item_feedback, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackTopicDetailsBean.FeedbackTopic item) {
        helper.setText(R.id.subject_text, item.getSubjectContent());
    }
}
