/*
 * Screen titled 任务, with only the title and back button that initToolbar sets up; it binds no
 * views and sets no listeners.
 */
package com.jalbedor.expressionpackage.ui.activity;

import android.os.Bundle;

import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.base.BaseActivity;

public class TaskAppActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        initToolbar("任务");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taskapp;
    }
}
