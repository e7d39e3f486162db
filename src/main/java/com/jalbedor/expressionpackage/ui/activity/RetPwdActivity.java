/*
 * Shows a password-recovery screen whose only behaviour is a phone-number field with a clear
 * button and a back arrow. initData and initListener use the view fields bound in initViews, so
 * they rely on initViews having run first. Typing reveals the clear button through a text watcher,
 * and tapping the button empties the field and hides itself again.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;

public class RetPwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView toolbar_title;
    private EditText user_phone_edit;
    private RelativeLayout colse_img;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        user_phone_edit = findViewById(R.id.user_phone_edit);
        colse_img = findViewById(R.id.colse_img);
    }

    @Override
    protected void initData() {
        iv_back.setVisibility(View.VISIBLE);
        toolbar_title.setText("找回密码");
    }

    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);
        colse_img.setOnClickListener(this);

        user_phone_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including the programmatic setText in onClick, so the clear
                // button is shown again whenever the text changes.
                colse_img.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.colse_img:
                user_phone_edit.setText("");
                // Must come after setText: clearing the field fires onTextChanged, which makes the
                // button visible, so swapping these two lines would leave it showing.
                colse_img.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_retpwd;
    }
}
