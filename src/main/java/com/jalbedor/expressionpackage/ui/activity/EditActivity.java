/*
 * Collects a text and a colour for the screen that started it for a result. On confirm it checks
 * the text, maps the checked radio button to a colour, and finishes with RESULT_OK.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.utils.ToastUtils;

/**
 * Text for a text sticker: returns the typed text ("text") and the chosen colour ("color").
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_text;
    private RadioGroup color_group;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        edit_text = findViewById(R.id.edit_text);
        color_group = findViewById(R.id.color_group);
    }

    @Override
    protected void initData() {
        initToolbar("添加文字");
    }

    @Override
    protected void initListener() {
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = edit_text.getText().toString();
        // Empty text keeps the screen open with a toast and sets no result; leaving by back
        // instead gives the caller RESULT_CANCELED.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "文字不能为空");
            return;
        }
        // Black is kept for any other checked id and for none at all, when getCheckedRadioButtonId
        // returns -1; e.g. color_blue gives Color.BLUE.
        int color = Color.BLACK;
        switch (color_group.getCheckedRadioButtonId()) {
            case R.id.color_red:
                color = Color.RED;
                break;
            case R.id.color_blue:
                color = Color.BLUE;
                break;
        }
        Intent data = new Intent();
        // The caller reads the result intent under these same two keys, "text" and "color".
        data.putExtra("text", text);
        data.putExtra("color", color);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }
}
