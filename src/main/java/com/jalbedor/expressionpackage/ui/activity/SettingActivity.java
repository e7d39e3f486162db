/*
 * Settings screen with back, privacy-policy, user-agreement and logout rows. initData shows the
 * logout row only when SharedPUtils reports a logged-in user, then starts an asynchronous GET that
 * fills the two agreement URL fields. The two policy rows read those fields at click time and pass
 * them, with a title, to CommonWebViewActivity under the extras "title_name" and "url". Logging
 * out clears the stored flag and closes the screen.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.bean.AppPrivacyBean;
import com.jalbedor.expressionpackage.utils.AppUtils;
import com.jalbedor.expressionpackage.utils.Logger;
import com.jalbedor.expressionpackage.utils.SharedPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView toolbar_title;

    private RelativeLayout yszc_menu;
    private RelativeLayout yhxy_menu;
    private RelativeLayout user_close_login;

    /**
     * Filled from the response's AppPrivacyUrl and sent by the privacy row; stays null until the
     * request succeeds with a data object, so a tap before then passes null as the url extra.
     */
    private String agreement;
    /**
     * Filled from the response's AppUserUrl and sent by the user-agreement row, under the same
     * null-until-loaded rule as agreement.
     */
    private String userprivate;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        yszc_menu = findViewById(R.id.yszc_menu);
        yhxy_menu = findViewById(R.id.yhxy_menu);
        user_close_login = findViewById(R.id.user_close_login);
    }

    @Override
    protected void initData() {
        iv_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("设置");
        // When the flag is false, the row keeps whatever visibility the layout gives it; only the
        // true case is handled here.
        if (SharedPUtils.getUserSuccess(SettingActivity.this)) {
            user_close_login.setVisibility(View.VISIBLE);
        }
        getAppPrivacyUrl();
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        yszc_menu.setOnClickListener(this);
        yhxy_menu.setOnClickListener(this);
        user_close_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.user_close_login:
                // Clears the login flag that initData checks, then hides the row and closes the
                // screen.
                SharedPUtils.setUserSuccess(SettingActivity.this, false);
                user_close_login.setVisibility(View.GONE);
                finish();
                break;
            case R.id.yszc_menu:
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this, CommonWebViewActivity.class);
                intent.putExtra("title_name", "隐私协议");
                intent.putExtra("url", agreement);
                startActivity(intent);
                break;
            case R.id.yhxy_menu:
                Intent intent1 = new Intent();
                intent1.setClass(SettingActivity.this, CommonWebViewActivity.class);
                intent1.putExtra("title_name", "用户协议");
                intent1.putExtra("url", userprivate);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Sends this app's package name as the PackageName query parameter and parses the JSON reply
     * into AppPrivacyBean. Errors are only logged. An empty response, or one without a data
     * object, leaves both URL fields unchanged.
     */
    public void getAppPrivacyUrl(){
        Map<String,String> map = new HashMap<>();
        map.put("PackageName", AppUtils.getPackageName(this));
        OkHttpUtils.get().url("http://203.0.113.10:95/api/wifiTask/getAppPrivacyUrl").params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getLogger().e( e.getMessage() );
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)){
                            Log.d("mrs", "===========editeUser==============" + response);
                            AppPrivacyBean appPrivacyBean = new Gson().fromJson(response, AppPrivacyBean.class);
                            if (appPrivacyBean != null){
                                if (appPrivacyBean.getData() != null){
                                    agreement = appPrivacyBean.getData().getAppPrivacyUrl();
                                    userprivate =  appPrivacyBean.getData().getAppUserUrl();
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }
}
