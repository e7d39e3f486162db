/*
 * Signs a user in, or registers them, with a phone number and an SMS code. The code button checks
 * the phone field, starts a 60-second countdown on itself and requests a code for that number. The
 * submit button checks both fields and posts the number, code, app version and package name. A 200
 * reply saves the success flag and the returned nickname, token, icon and sex through
 * SharedPUtils, then closes the screen.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.bean.HttpResoneBean;
import com.jalbedor.expressionpackage.bean.PhoneUserBean;
import com.jalbedor.expressionpackage.utils.AppUtils;
import com.jalbedor.expressionpackage.utils.CountDownTimerUtils;
import com.jalbedor.expressionpackage.utils.SharedPUtils;
import com.jalbedor.expressionpackage.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

//注册activity
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView toolbar_title;
    private EditText user_phone_edit;
    /**
     * Clear button for the phone field; any text change shows it and only clicking it hides it.
     */
    private RelativeLayout colse_img;
    private TextView vcode_btn;
    private TextView feedback_btn;
    private EditText code_edite_text;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        user_phone_edit = findViewById(R.id.user_phone_edit);
        colse_img = findViewById(R.id.colse_img);
        vcode_btn = findViewById(R.id.vcode_btn);
        feedback_btn = findViewById(R.id.feedback_btn);
        code_edite_text = findViewById(R.id.code_edite_text);
    }

    @Override
    protected void initData() {
        iv_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("新用户注册");
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        colse_img.setOnClickListener(this);
        vcode_btn.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        // The watcher shows the clear button on every change, even when the text becomes empty.
        user_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                colse_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.colse_img:
                // setText("") fires the watcher, which makes the button visible again, so the GONE
                // call must come after it.
                user_phone_edit.setText("");
                colse_img.setVisibility(View.GONE);
                break;
            case R.id.vcode_btn://验证码
                String phoneStr = user_phone_edit.getText().toString();
                // The number is checked only for being empty; its format is not validated here.
                if (TextUtils.isEmpty(phoneStr)){
                    ToastUtils.showToast(this,"手机号码不能为空");
                    return;
                }
                //开启定时器
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(vcode_btn, 60000, 1000,this);
                mCountDownTimerUtils .start();
                //获取验证码
                getPhoneVCode(phoneStr);
            break;
            case R.id.feedback_btn://手机一键登录
                userPhoneLogin();
                break;
        }
    }

    //手机登录
    public void userPhoneLogin(){
        // Both fields are checked in order, and the first empty one stops the call with its own
        // toast.
        String phoneStr = user_phone_edit.getText().toString();
        if (TextUtils.isEmpty(phoneStr)){
            ToastUtils.showToast(this,"手机号码不能为空");
            return;
        }
        String codeStr = code_edite_text.getText().toString();
        if (TextUtils.isEmpty(codeStr)){
            ToastUtils.showToast(this,"验证码不能为空");
            return;
        }
        PhoneLogin(phoneStr,codeStr);
    }

    /**
     * Sends the number and code with the app's version name and package name. A 200 reply sets the
     * success flag, then stores the user with sex 1 only when the text equals "女", otherwise 0.
     * This is the same mapping EditeUserActivity uses.
     */
    private void PhoneLogin(String phone,String code){
        HashMap<String, String> params = new HashMap<>();
        params.put("Mobile", phone);
        params.put("Vcode", code);
        params.put("Version", AppUtils.getVersionName(this));
        params.put("pkgName", AppUtils.getPackageName(this));
        OkHttpUtils.post().url("https://api.example/user/MobileRegistOrLogin")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        Log.d("mrs","============onError===========");
                        ToastUtils.showToast(RegisterActivity.this,"登录失败,请重新登录");
                    }
                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("mrs","============onResponse==========="+s);
                        // An empty body gives no toast and leaves the screen open.
                        if (!TextUtils.isEmpty(s)){
                            // The catch covers malformed JSON and a missing detail object, turning
                            // both into the login-failed toast.
                            try {
                                PhoneUserBean bean = new Gson().fromJson(s,PhoneUserBean.class);
                                if (null!=bean && bean.getCode()==200){
                                    SharedPUtils.setUserSuccess(RegisterActivity.this,true);
                                    SharedPUtils.setUserLogin(RegisterActivity.this,bean.getDetail().getNickName(),bean.getDetail().getToken()
                                            ,bean.getDetail().getIcon(),"女".equals(bean.getDetail().getSex()) ? 1 : 0);
                                    //关闭页面
                                    finish();
                                }else {
                                    ToastUtils.showToast(RegisterActivity.this,"登录失败,请重新登录");
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                ToastUtils.showToast(RegisterActivity.this,"登录失败,请重新登录");
                            }
                        }
                    }
                });
    }

    //手机获取验证码
    private void getPhoneVCode(String phone){
        HashMap<String, String> params = new HashMap<>();
        params.put("Mobile", phone);
        params.put("pkgName", AppUtils.getPackageName(this));
        OkHttpUtils.post().url("https://api.example/user/GetVCode")
                .params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int i) {
                        Log.d("mrs","============onError===========");
                        ToastUtils.showToast(RegisterActivity.this,"获取验证码失败,请重新获取");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.d("mrs","============onResponse==========="+s);
                        if (!TextUtils.isEmpty(s)){
                            try {
                                HttpResoneBean bean = new Gson().fromJson(s,HttpResoneBean.class);
                                if (null!=bean && bean.getCode()==200){
                                    ToastUtils.showToast(RegisterActivity.this,":"+bean.getMsg());
                                }else {
                                    ToastUtils.showToast(RegisterActivity.this,"获取验证码失败,请重新获取");
                                }
                            }catch (Exception e){
                                ToastUtils.showToast(RegisterActivity.this,"获取验证码失败,请重新获取");
                            }
                        }
                    }
                });
    }
}
