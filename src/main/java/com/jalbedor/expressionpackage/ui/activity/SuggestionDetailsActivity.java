/*
 * Shows the full text of one feedback entry. It fetches every entry sent under the token from the
 * extras and shows the content of the entry whose id equals the "SubjectId" extra. The request is
 * asynchronous, and the text view stays empty on an error, an empty reply or no match.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.bean.FeedbackTopicDetailsBean;
import com.jalbedor.expressionpackage.utils.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 反馈详情: the entry "SubjectId" among the feedback of "feedback_token".
 */
public class SuggestionDetailsActivity extends BaseActivity {
    private TextView details_text;
    private String subjectId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        details_text = findViewById(R.id.details_text);
    }

    @Override
    protected void initData() {
        initToolbar("反馈详情");
        // Kept in a field before the request goes out, so the callback, which runs later, can
        // compare each entry with it.
        subjectId = getIntent().getStringExtra("SubjectId");
        Map<String, String> map = new HashMap<>();
        map.put("token", getIntent().getStringExtra("feedback_token"));
        OkHttpUtils.get().url("https://feedback.example/chat/GetSubjectByToken").params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getLogger().e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson would return null for an empty body, so returning here simply
                        // leaves the view empty.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        FeedbackTopicDetailsBean details = new Gson().fromJson(response, FeedbackTopicDetailsBean.class);
                        if (details == null || details.getDetail() == null) {
                            return;
                        }
                        // Every entry is checked, so with duplicate ids the last match wins: two
                        // entries with the wanted id leave the second one's text.
                        for (FeedbackTopicDetailsBean.FeedbackTopic topic : details.getDetail()) {
                            // TextUtils.equals allows null on either side, so an entry without an
                            // id does not throw; a missing SubjectId extra matches only entries
                            // whose id is null.
                            if (TextUtils.equals(subjectId, topic.getSubjectId())) {
                                details_text.setText(topic.getSubjectContent());
                            }
                        }
                    }
                });
    }

    @Override
    protected void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion_details;
    }
}
