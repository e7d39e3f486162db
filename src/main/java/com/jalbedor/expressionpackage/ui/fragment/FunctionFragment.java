/*
 * Shows a VIP screen. The root view is inflated once and kept in a field. On each onCreateView the
 * views are looked up again, the title is set, two lines are struck through and the buy button is
 * wired to a toast.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.utils.ToastUtils;

public class FunctionFragment extends Fragment {

    private View mRootView;

    private TextView toolbar_title, text_line_1, text_line_2;
    private Button buy_vip_btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives the fragment's view lifecycle, so inflation happens only on the
        // first call.
        if (mRootView == null) {
            Log.e("mrs", "HomeFragment");
            mRootView = inflater.inflate(R.layout.function_fragment, container, false);
        }
        //由于是引用了一个已存在的父容来显示，我们需要将mRootView从其父容器中删除
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Unlike inflation, these run on every call; they find the same views in the cached root
        // and set the same listener and flags again.
        initView(mRootView);
        initDate();
        return mRootView;
    }

    public void initView(View mRootView) {
        toolbar_title = mRootView.findViewById(R.id.toolbar_title);
        text_line_1 = mRootView.findViewById(R.id.text_line_1);
        text_line_2 = mRootView.findViewById(R.id.text_line_2);
        buy_vip_btn = mRootView.findViewById(R.id.buy_vip_btn);
        buy_vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(getActivity(), "请先设置对应微信APPID以及APPkey");
                return;
            }
        });

    }

    public void initDate() {
        toolbar_title.setText("VIP会员");
        // setFlags replaces the whole flag set, so any other flags the paint had are dropped in
        // favour of strike-through plus anti-aliasing.
        text_line_1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        text_line_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }
}
