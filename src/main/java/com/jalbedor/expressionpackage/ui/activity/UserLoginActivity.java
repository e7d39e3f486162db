/*
 * Runs a login screen that offers phone verification-code login and WeChat login. Both paths end
 * in a form POST to the backend, and a JSON reply with code 200 is saved through SharedPUtils
 * before the activity sets RESULT_OK and finishes. initViews binds the views that initData and
 * initListener then use, so it must run first. Every registered control is handled by the single
 * onClick switch. Phone login reads a code the user first requests with the countdown button,
 * while WeChat login gets a user code from RxWxLogin and exchanges it at the server in Wx_Login.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.bean.HttpResoneBean;
import com.jalbedor.expressionpackage.bean.PhoneUserBean;
import com.jalbedor.expressionpackage.bean.UserBean;
import com.jalbedor.expressionpackage.utils.AppUtils;
import com.jalbedor.expressionpackage.utils.CountDownTimerUtils;
import com.jalbedor.expressionpackage.utils.ReportApiUtils;
import com.jalbedor.expressionpackage.utils.SharedPUtils;
import com.jalbedor.expressionpackage.utils.ToastUtils;
import com.jalbedor.expressionpackage.view.MSDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.weilu.pay.api.RxWxLogin;
import com.weilu.pay.api.exception.PayFailedException;
import com.weilu.pay.api.wx.WxLoginResult;
import com.zhengsr.tablib.view.adapter.TabFlowAdapter;
import com.zhengsr.tablib.view.flow.TabFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * The activity is the click listener for all of its buttons, so each new clickable view needs both
 * a setOnClickListener call in initListener and a case in onClick.
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView save_btn, user_repwd, register_btn, code_btn;
    private ImageView wechat_login, qq_loginbg, iv_back;
    private Button login_btn;
    private TabFlowLayout tab_layout;
    /**
     * Titles for the tab strip. With one entry the strip shows only that tab, and
     * onItemSelectState chooses the visible input panel by matching this text.
     */
    private List<String> mTitle = Arrays.asList("验证码登录");
    private LinearLayout phone_menu, pwd_menu;
    private EditText user_phone_edit, user_pwd, user_phone_edit1, user_code;
    private RelativeLayout togglePwd_menu, colse_img, colse_img1;
    private TextView toolbar_title;
    private ToggleButton togglePwd;
    /**
     * Tracks whether the password field shows plain text. It starts false and flips on each
     * togglePwd_menu click.
     */
    private boolean isCheckedtogglePwd;
    private MSDialog msDialog;
    /**
     * WeChat app id taken from the launching Intent. When it is absent, initWXLogin leaves payBean
     * null.
     */
    private String user_WxAppid;
    private String isLoaderActivity;
    private boolean sIsWXAppInstalledAndSupported;
    private IWXAPI wxApi;
    /**
     * Built once in initWXLogin from user_WxAppid and handed to RxWxLogin on every WeChat login
     * attempt.
     */
    private RxWxLogin.WXPayBean payBean;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each view used later is bound here. initData and initListener dereference these fields,
        // so this method has to run before them.
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        save_btn = findViewById(R.id.save_btn);
        wechat_login = findViewById(R.id.wechat_loginbg);
        qq_loginbg = findViewById(R.id.qq_loginbg);
        login_btn = findViewById(R.id.login_btn);
        tab_layout = findViewById(R.id.tab_layout);
        togglePwd = findViewById(R.id.togglePwd);
        user_pwd = findViewById(R.id.user_pwd);
        togglePwd_menu = findViewById(R.id.togglePwd_menu);
        user_repwd = findViewById(R.id.user_repwd);
        phone_menu = findViewById(R.id.phone_menu);
        pwd_menu = findViewById(R.id.pwd_menu);
        user_phone_edit = findViewById(R.id.user_phone_edit);
        user_phone_edit1 = findViewById(R.id.user_phone_edit1);
        colse_img = findViewById(R.id.colse_img);
        colse_img1 = findViewById(R.id.colse_img1);
        register_btn = findViewById(R.id.register_btn);
        code_btn = findViewById(R.id.vcode_btn);
        user_code = findViewById(R.id.user_code);
    }

    @Override
    protected void initData() {
        toolbar_title.setText("登录");
        iv_back.setVisibility(View.VISIBLE);
        // RxWxLogin is initialised here and released in onDestroy, so a WeChat login can only be
        // started between the two.
        RxWxLogin.init(getApplication());
        // The app id has to be read before initWXLogin runs, because that method builds payBean
        // from it.
        user_WxAppid = getIntent().getStringExtra("user_WxAppid");
        initWXLogin();
        isLoaderActivity = getIntent().getStringExtra("isLoaderActivity");
        // The adapter inflates item_msg for each title and recolours the selected tab. Selecting a
        // tab also changes which input panel is visible.
        tab_layout.setAdapter(new TabFlowAdapter<String>(R.layout.item_msg, mTitle) {

            @Override
            public void onItemSelectState(View view, boolean isSelected) {
                super.onItemSelectState(view, isSelected);
                TextView textView = view.findViewById(R.id.item_text);
                if (isSelected) {
                    // Panels are switched by tab text. '密码登录' shows the password panel, any other
                    // non-empty text shows the phone panel, and an empty text changes only the
                    // colour.
                    if (!TextUtils.isEmpty(textView.getText().toString())) {
                        String content = textView.getText().toString();
                        if (content.equals("密码登录")) {
                            phone_menu.setVisibility(View.GONE);
                            pwd_menu.setVisibility(View.VISIBLE);
                        } else {
                            phone_menu.setVisibility(View.VISIBLE);
                            pwd_menu.setVisibility(View.GONE);
                        }
                    }
                    setTextColor(view, R.id.item_text, getResources().getColor(R.color.select_tablayout_textbg));
                } else {
                    setTextColor(view, R.id.item_text, getResources().getColor(R.color.black));
                }
            }

            @Override
            public void bindView(View view, String data, int position) {
                //在这里面设置要绑定的数据，
                setText(view, R.id.item_text, data)
                        .setTextColor(view, R.id.item_text, getResources().getColor(R.color.black));
            }
        });
    }

    @Override
    protected void initListener() {
        save_btn.setOnClickListener(this);
        wechat_login.setOnClickListener(this);
        qq_loginbg.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        togglePwd_menu.setOnClickListener(this);
        colse_img.setOnClickListener(this);
        colse_img1.setOnClickListener(this);
        user_repwd.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        code_btn.setOnClickListener(this);

        // Any edit shows the clear button, including deleting the text down to empty. Only a click
        // on colse_img hides it again.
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

        // Same clear-button rule for the phone field of the verification-code panel, which both
        // the code request and userPhoneLogin read.
        user_phone_edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                colse_img1.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.save_btn:
                // The skip button only records an analytics event. It does not close the screen.
                MobclickAgent.onEvent(this, "Login_Skip_btn");
                break;
            case R.id.vcode_btn:
                String phoneNumber = user_phone_edit1.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast(this, "手机号码不能为空");
                    return;
                }
                // Counts down 60000 ms in 1000 ms ticks on code_btn, which is 60 one-second ticks.
                // It starts before the request is sent, so it runs even when the request fails.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(code_btn, 60000L, 1000L, this);
                mCountDownTimerUtils.start();
                getPhoneVCode(phoneNumber);
                break;
            case R.id.wechat_loginbg:
                // Starts the WeChat flow. The server login follows asynchronously in Wx_Login once
                // RxWxLogin emits a user code.
                WXLogin();
                MobclickAgent.onEvent(this, "wx_login_click");
                ReportApiUtils.report(this, "微信登录");
                break;
            case R.id.login_btn:
                userPhoneLogin();
                break;
            case R.id.colse_img:
                // setText("") fires onTextChanged, which makes the clear button visible again, so
                // hiding it has to come after clearing the text.
                user_phone_edit.setText("");
                colse_img.setVisibility(View.GONE);
                break;
            case R.id.colse_img1:
                user_phone_edit1.setText("");
                colse_img1.setVisibility(View.GONE);
                break;
            case R.id.togglePwd_menu:
                // Flips the show-password state, and both the icon and the transformation method
                // follow the new value. For example, false becomes true, which gives the open icon
                // and plain text.
                if (!isCheckedtogglePwd) {
                    isCheckedtogglePwd = true;
                } else {
                    isCheckedtogglePwd = false;
                }
                togglePwd.setBackgroundResource(isCheckedtogglePwd ? R.mipmap.toggle_pwd_open : R.mipmap.toggle_pwd_close);
                // 显示或隐藏输入框的内容 
                if (isCheckedtogglePwd) {
                    user_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    user_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.user_repwd:
                startActivity(new Intent(this, RetPwdActivity.class));
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    private void getPhoneVCode(String phoneNumber) {
        // Sends the number and the package name as form fields. The reply arrives in the callback,
        // and an empty body produces no toast at all.
        HashMap<String, String> params = new HashMap<>();
        params.put("Mobile", phoneNumber);
        params.put("pkgName", AppUtils.getPackageName(this));
        OkHttpUtils.post()
                .url("https://api.example/user/GetVCode")
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
                ToastUtils.showToast(UserLoginActivity.this, "获取验证码失败,请重新获取");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("mrs", "============onResponse===========" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // If parsing throws, control lands in the catch and shows the same retry
                        // toast as a non-200 code.
                        HttpResoneBean httpResoneBean = GsonUtils.fromJson(response, HttpResoneBean.class);
                        if (httpResoneBean != null) {
                            // Code 200 shows the server message after ":", any other code the
                            // retry toast.
                            if (httpResoneBean.getCode() == 200) {
                                ToastUtils.showToast(UserLoginActivity.this,
                                        ":" + httpResoneBean.getMsg());
                            } else {
                                ToastUtils.showToast(UserLoginActivity.this, "获取验证码失败,请重新获取");
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast(UserLoginActivity.this, "获取验证码失败,请重新获取");
                    }
                }
            }
        });
    }

    /**
     * Checks the phone field and then the code field. It shows one toast and stops at the first
     * empty one, so PhoneLogin only ever gets two non-empty values.
     */
    public void userPhoneLogin() {
        String phoneNumber = user_phone_edit1.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showToast(this, "手机号码不能为空");
            return;
        }
        String code = user_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(this, "验证码不能为空");
            return;
        }
        PhoneLogin(phoneNumber, code);
    }

    //===================登录函数======================
    private void PhoneLogin(String phoneNumber, String code) {

        // Posts the phone, the code, the app version name and the package name as form fields. The
        // key here is pkgName, while Wx_Login uses pkgname.
        HashMap<String, String> params = new HashMap<>();
        params.put("Mobile", phoneNumber);
        params.put("Vcode", code);
        params.put("Version", AppUtils.getVersionName(this));
        params.put("pkgName", AppUtils.getPackageName(this));
        OkHttpUtils.post()
                .url("https://api.example/user/MobileRegistOrLogin")
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========");
                ToastUtils.showToast(UserLoginActivity.this, "登录失败,请重新登录");
            }

            @Override
            public void onResponse(String response, int id) {
                // the response carries the user token, so its body is not logged
                Log.d("mrs", "============onResponse===========");
                // An empty body is ignored: no toast is shown and the screen stays open.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        PhoneUserBean userBean = gson.fromJson(response, PhoneUserBean.class);
                        if (userBean != null) {
                            if (userBean.getCode() == 200) {
                                SharedPUtils.setUserSuccess(UserLoginActivity.this, true);
                                // Sex is stored as an int. It is 1 only when the server sends
                                // exactly '女', and 0 for an empty value or any other text, so '男'
                                // also gives 0.
                                int userSex = 0;
                                if (!TextUtils.isEmpty(userBean.getDetail().getSex())) {
                                    if ("女".equals(userBean.getDetail().getSex())) {
                                        userSex = 1;
                                    }
                                }

                                // getDetail() is called without a null check. If it returns null,
                                // the exception is caught below and shown as a login failure after
                                // setUserSuccess has already been set to true.
                                SharedPUtils.setUserLogin(UserLoginActivity.this, userBean.getDetail().getNickName(),
                                        userBean.getDetail().getToken(), userBean.getDetail().getIcon(), userSex);
                                // RESULT_OK tells a caller that used startActivityForResult that
                                // login succeeded, and then the screen closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showToast(UserLoginActivity.this, "登录失败,请重新登录");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(UserLoginActivity.this, "登录失败,请重新登录");
                    }

                }

            }
        });

    }

    private void initWXLogin() {
        // Without an app id in the Intent, payBean stays null.
        if (!TextUtils.isEmpty(user_WxAppid)) {
            payBean = new RxWxLogin.WXPayBean(user_WxAppid);
        }
    }

    private void WXLogin() {
        // On success the observable emits a WxLoginResult, whose user code is exchanged with the
        // server in Wx_Login.
        RxWxLogin.getInstance().withWxPayBean(payBean).requestPay().subscribe(new Observer<WxLoginResult>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(WxLoginResult wxLoginResult) {
                // The success toast appears before the server exchange, which can still fail and
                // show its own toast.
                Toast.makeText(UserLoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                Wx_Login(wxLoginResult.getUserCode());
            }

            @Override
            public void onError(Throwable e) {
                PayFailedException wxe = (PayFailedException) e;
                Log.e("ErrCode:", wxe.getErrCode());
                Toast.makeText(UserLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what RxWxLogin.init set up in initData.
        RxWxLogin.getInstance().onDestroy();
    }

    //====================拿到微信后进行服务器登录函数========================
    public void Wx_Login(String wxCode) {
        // Unlike PhoneLogin, this request sends the version name, the Android id as deviceId, the
        // analytics channel, the package name under the lowercase key pkgname, and the WeChat code
        // as Code.
        HashMap<String, String> params = new HashMap<>();
        params.put("appVersion", AppUtils.getVersionName(this));
        String androidId = AppUtils.getAndroidId(this);
        params.put("deviceId", androidId);
        params.put("appChannel", AnalyticsConfig.getChannel(this));
        Log.d("mrs", "======aa==========" + AppUtils.getPackageName(this));
        params.put("pkgname", AppUtils.getPackageName(this));
        params.put("Code", wxCode);
        Log.d("params", AppUtils.getVersionName(this) + " " + androidId + " " + AnalyticsConfig.getChannel(this) +
                AppUtils.getPackageName(this));
        OkHttpUtils.post()
                .url("https://api.example/User/WXLogin")
                .params(params)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("mrs", "============onError===========" + e.toString());
                ToastUtils.showToast(UserLoginActivity.this, "登录失败,请重新登录");
            }

            @Override
            public void onResponse(String response, int id) {
                // the response carries the user token, so its body is not logged
                Log.d("mrs", "============onResponse===========");
                // As in PhoneLogin, an empty body ends the flow silently, and a parse failure or a
                // non-200 code shows the login-failure toast.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        Gson gson = new Gson();
                        UserBean userBean = gson.fromJson(response, UserBean.class);
                        if (userBean != null) {
                            if (userBean.getCode() == 200) {
                                SharedPUtils.setUserSuccess(UserLoginActivity.this, true);
                                // The fields come from UserBean's own getters. Sex is passed
                                // straight through, without the text-to-number mapping that
                                // PhoneLogin applies.
                                SharedPUtils.setUserLogin(UserLoginActivity.this, userBean.getDetail().getNickname(),
                                        userBean.getDetail().getToken(), userBean.getDetail().getHeadimgurl(), userBean.getDetail().getSex());
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtils.showToast(UserLoginActivity.this, "登录失败,请重新登录");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(UserLoginActivity.this, "登录失败,请重新登录");
                    }

                }

            }
        });
    }

    @Override
    public int getLayoutId() {
        // The layout in which initViews looks up every id.
        return R.layout.activity_userlogin;
    }
}
