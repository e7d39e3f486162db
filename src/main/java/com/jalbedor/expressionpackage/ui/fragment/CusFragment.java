/*
 * Builds a large, centered white TextView in code that shows the title passed through newInStance,
 * or a fallback text when the fragment has no arguments.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CusFragment extends Fragment {
    public static final String ARGUMENT = "argument";
    private String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle arguments = getArguments();

        TextView textView = new TextView(getActivity());

        // If arguments exist but lack the key, getString returns null and the view shows no text
        // rather than the fallback.
        if (null != arguments) {

            textView.setText(arguments.getString(CusFragment.ARGUMENT));
        } else {

            textView.setText("nothing here");

        }

        // The plain setTextSize overload reads 30 as scaled pixels.
        textView.setTextSize(30);

        textView.setGravity(Gravity.CENTER);

        // White, so it needs a dark background to be readable.
        textView.setTextColor(Color.WHITE);

        return textView;
    }

    /**
     * @param title 模拟带参数的fragment 通过此方法传参过来
     */
    public static CusFragment newInStance(String title) {

        CusFragment cusFragment = new CusFragment();

        Bundle bundle = new Bundle();

        bundle.putString(ARGUMENT, title);

        cusFragment.setArguments(bundle);

        return cusFragment;
    }
}
