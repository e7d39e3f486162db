/*
 * Feedback screen with two tabs: a form that submits a categorised message, and a list of this
 * device's earlier submissions. initData starts two independent GETs: one registers the device and
 * stores a token, and the other stores the topic and channel ids for this package. Both submitting
 * and listing need the token and return silently without it, so they only work once the
 * registration response has arrived. The list tab reloads from the server each time it is opened,
 * and tapping an entry opens SuggestionDetailsActivity with that subject id and the token.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.adapter.FeedbackAdapter;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.bean.FeedabackUserBean;
import com.jalbedor.expressionpackage.bean.FeedbackTopicBean;
import com.jalbedor.expressionpackage.bean.FeedbackTopicDetailsBean;
import com.jalbedor.expressionpackage.utils.AppUtils;
import com.jalbedor.expressionpackage.utils.Logger;
import com.jalbedor.expressionpackage.utils.ToastUtils;
import com.jalbedor.expressionpackage.view.AdvisoryKfDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView toolbar_title;
    private EditText feedback_content;  //意见反馈内容
    private EditText feedback_contact;  //联系方式
    private TextView feedback_btn;      //提交按钮
    private RadioGroup radiogroup;
    private TextView helper_text;       //帮助按钮
    private TextView qusion_text;       //客服按钮
    private TextView feedback_text;     //意见反馈
    private TextView Myfeedback_text;   //我的反馈
    private ScrollView feedback_menu;
    private RecyclerView feedback_list;
    /**
     * Customer-service number taken from the launching intent and passed unchanged to
     * AdvisoryKfDialog; it is null when the extra is absent.
     */
    private String kfNumber;
    /**
     * Category label appended to each submission. It starts as 建议, so a submit made without
     * touching the radio group is tagged with that label; the radio listener overwrites it with
     * the label of the checked button.
     */
    private String selectTips = "建议";
    /**
     * Set together with ChannelId by GetTopicByPkgName; both stay null until that response carries
     * a detail object, and submission sends whatever they hold at that moment.
     */
    private String TopicId;
    private String ChannelId;
    /**
     * Set by getUserLoginToken; while it is null or empty, both submission and the list request do
     * nothing.
     */
    private String feedback_token;
    /**
     * Replaced by a fresh adapter each time the list tab opens; GetSubjectList fills whichever
     * adapter is current when its response arrives.
     */
    private FeedbackAdapter feedbackAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        feedback_content = findViewById(R.id.feedback_content);
        feedback_contact = findViewById(R.id.feedback_contact);
        feedback_btn = findViewById(R.id.feedback_btn);
        radiogroup = findViewById(R.id.radiogroup);
        helper_text = findViewById(R.id.helper_text);
        qusion_text = findViewById(R.id.qusion_text);
        feedback_text = findViewById(R.id.feedback_text);
        Myfeedback_text = findViewById(R.id.Myfeedback_text);
        feedback_menu = findViewById(R.id.feedback_menu);
        feedback_list = findViewById(R.id.feedback_list);

        // Draws the help and customer-service labels underlined.
        helper_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        qusion_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("意见反馈");
        iv_back.setVisibility(View.VISIBLE);
        kfNumber = getIntent().getStringExtra("kfNumber");
        getUserLoginToken();
        GetTopicByPkgName();
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        qusion_text.setOnClickListener(this);
        feedback_text.setOnClickListener(this);
        Myfeedback_text.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id not listed here leaves selectTips unchanged.
                switch (checkedId) {
                    case R.id.fault_rb:
                        selectTips = "故障";
                        break;
                    case R.id.rest_rb:
                        selectTips = "其他";
                        break;
                    case R.id.suggest_rb:
                        selectTips = "建议";
                        break;
                    case R.id.complaint_rb:
                        selectTips = "投诉";
                        break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.feedback_btn:     //提交按钮
                String feedback = feedback_content.getText().toString();
                String feedback_num = feedback_contact.getText().toString();
                // Content must be non-empty. The contact field may be left empty, but if filled it
                // must be exactly 11 characters long; digits are not checked, so "12345" is
                // rejected only for its length.
                if (TextUtils.isEmpty(feedback)) {
                    ToastUtils.showToast(SuggestionActivity.this, "反馈意见不能为空");
                    return;
                }
                if (!TextUtils.isEmpty(feedback_num)) {
                    if (feedback_num.length() != 11) {
                        ToastUtils.showToast(SuggestionActivity.this, "手机号码无效，请输入正确手机号码");
                        return;
                    }
                }
                //点击按钮上传反馈消息
                if (TextUtils.isEmpty(feedback_token)) {
                    return;
                }
                // Packs everything into one string. For example, content "slow", category 建议, an
                // empty contact, version name 1.0 and code 1 give "slow_类型:建议_" + package name +
                // "电话:_1.0_1", with no separator between the package name and 电话.
                String endStr = feedback + "_类型:" + selectTips + "_" + getPackageName() + "电话:" + feedback_num +
                        "_" + AppUtils.getVersionName(this) + "_" + AppUtils.getVersionCode(this);
                Map<String, String> map = new HashMap<>();
                map.put("channelid", ChannelId);
                map.put("token", feedback_token);
                map.put("topicid", TopicId);
                map.put("subjectcontent", endStr);
                // Any HTTP response counts as success: the body is not inspected before the
                // success toast is shown and the screen closes.
                OkHttpUtils.post().url("https://feedback.example/chat/InsertSubject").params(map).build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtils.showToast(SuggestionActivity.this, "反馈失败,请重新提交");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                ToastUtils.showToast(SuggestionActivity.this, "反馈成功");
                                finish();
                            }
                        });
                break;
            case R.id.qusion_text:      //咨询客服
                new AdvisoryKfDialog(kfNumber).showDialog(this);
                break;
            case R.id.feedback_text:
                startFeedback();
                break;
            case R.id.Myfeedback_text:
                startMyFeedback();
                break;
        }
    }


    //意见反馈
    public void startFeedback() {
        // Highlights the form tab and hides the list; startMyFeedback does the reverse.
        feedback_text.setTextColor(getResources().getColor(R.color.text_bg_color));
        Myfeedback_text.setTextColor(getResources().getColor(R.color.text_bg_color_default));
        feedback_list.setVisibility(View.GONE);
        feedback_menu.setVisibility(View.VISIBLE);
    }

    //我的反馈
    public void startMyFeedback() {
        Myfeedback_text.setTextColor(getResources().getColor(R.color.text_bg_color));
        feedback_text.setTextColor(getResources().getColor(R.color.text_bg_color_default));
        feedback_menu.setVisibility(View.GONE);
        feedback_list.setVisibility(View.VISIBLE);
        // A new adapter is created on every switch to this tab, so the list is empty until a fresh
        // GetSubjectList response fills it; without a token it stays empty.
        feedbackAdapter = new FeedbackAdapter(SuggestionActivity.this);
        feedback_list.setAdapter(feedbackAdapter);

        if (!TextUtils.isEmpty(feedback_token)) {
            GetSubjectList(feedback_token);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_suggestion;
    }

    /**
     * 意见反馈用户token
     */
    public void getUserLoginToken() {
        // Registers this device by its Android id and package name and stores the token from the
        // JSON reply in feedback_token. Errors are only logged, and an empty response or a null
        // parse result leaves the token unset.
        Map<String, String> map = new HashMap<>();
        map.put("DeviceId", AppUtils.getAndroidId(SuggestionActivity.this));
        map.put("PkgName", AppUtils.getPackageName(SuggestionActivity.this));
        OkHttpUtils.get().url("https://feedback.example/user/DeviceRegist").params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getLogger().e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            FeedabackUserBean mFeedback = new Gson().fromJson(response, FeedabackUserBean.class);
                            if (mFeedback == null)
                                return;
                            //获取token
                            feedback_token = mFeedback.getToken();
                        }
                    }
                });
    }

    /**
     * 获取Topic
     */
    public void GetTopicByPkgName() {
        // Fetches the topic for this package. TopicId and ChannelId are set only when the response
        // has a detail object; otherwise both keep their previous values.
        Map<String, String> map = new HashMap<>();
        map.put("PkgName", AppUtils.getPackageName(SuggestionActivity.this));
        OkHttpUtils.get().url("https://feedback.example/chat/GetTopicByPkgName").params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getLogger().e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            FeedbackTopicBean mFeedbackTopic = new Gson().fromJson(response, FeedbackTopicBean.class);
                            if (mFeedbackTopic == null || mFeedbackTopic.getDetail() == null)
                                return;
                            TopicId = mFeedbackTopic.getDetail().getTopicId();
                            ChannelId = mFeedbackTopic.getDetail().getChannelId();
                        }
                    }
                });
    }

    /**
     * 我的反馈
     */
    public void GetSubjectList(String feedback_token) {
        Log.d("mrs", "================");
        // Requests the subjects filed under the given token. The parameter shadows the field of
        // the same name, which is why the click handler below reaches the field through
        // SuggestionActivity.this.
        Map<String, String> map = new HashMap<>();
        map.put("token", feedback_token);
        OkHttpUtils.get().url("https://feedback.example/chat/GetSubjectByToken").params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getLogger().e(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "=======response============" + response);
                        if (!TextUtils.isEmpty(response)) {
                            FeedbackTopicDetailsBean feedbackTopicDetails = new Gson().fromJson(response,
                                    FeedbackTopicDetailsBean.class);
                            if (feedbackTopicDetails == null || feedbackTopicDetails.getDetail() == null)
                                return;
                            //刷新数据
                            List<FeedbackTopicDetailsBean.FeedbackTopic> topiclist = feedbackTopicDetails.getDetail();
                            // Writes into feedbackAdapter, which startMyFeedback creates before
                            // starting this request. The item listener is attached again after
                            // each successful load.
                            feedbackAdapter.setNewData(topiclist);
                            feedbackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // position indexes the adapter's current data, which is the
                                    // list set just above.
                                    FeedbackTopicDetailsBean.FeedbackTopic topic = (FeedbackTopicDetailsBean.FeedbackTopic) adapter.getData().get(position);
                                    Intent intent = new Intent(SuggestionActivity.this, SuggestionDetailsActivity.class);
                                    intent.putExtra("SubjectId", topic.getSubjectId());
                                    // Sends the activity's stored token; its only caller passes
                                    // that same field as the parameter.
                                    intent.putExtra("feedback_token", SuggestionActivity.this.feedback_token);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
    }

}
