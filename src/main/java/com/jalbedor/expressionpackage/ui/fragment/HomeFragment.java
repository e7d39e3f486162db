/*
 * Shows the home tab: a banner with one drawable, a title, and a menu row that opens
 * TaskAppActivity. The root view is kept in a field, and setup runs only on the call that inflates
 * it. Later calls reuse the same view after detaching it from any previous parent.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.recker.flybanner.FlyBanner;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.ui.activity.TaskAppActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private FlyBanner bannerLayout;
    private TextView toolbar_title;
    private RelativeLayout wsy_video_menu;
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //由于是引用了一个已存在的父容来显示，我们需要将mRootView从其父容器中删除
        if (mRootView == null) {
            Log.e("mrs", "HomeFragment");
            mRootView = inflater.inflate(R.layout.home_fragment, container, false);
            // Setup sits inside the inflate branch, so the banner images, title and click listener
            // are bound once per fragment instance.
            initView(mRootView);
            initDate();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    public void initView(View mRootView) {
        bannerLayout = mRootView.findViewById(R.id.banner);
        List<Integer> imageList = new ArrayList<>();
        imageList.add(R.drawable.banner);
        // The banner list holds drawable resource IDs, here a single one.
        bannerLayout.setImages(imageList);
        toolbar_title = mRootView.findViewById(R.id.toolbar_title);
        wsy_video_menu = mRootView.findViewById(R.id.wsy_video_menu);
        wsy_video_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent built from the hosting activity starts the task screen.
                Intent intent = new Intent(getActivity(), TaskAppActivity.class);
                startActivity(intent);
            }
        });
    }

    public void initDate() {
        toolbar_title.setText("首页");

    }

}
