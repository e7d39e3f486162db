/*
 * Shows the profile screen, with avatar, nickname and menu rows, based on login state stored
 * through SharedPUtils. The root view is inflated once and reused across onCreateView calls, and
 * it is detached from any earlier parent before it is returned. onCreateView then binds views,
 * fills user data and sets listeners in that order, and onResume refreshes the user data again.
 * Clicks open editing or login depending on login state, or open settings, a contact dialog,
 * feedback or an upgrade check.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.bean.UserBean;
import com.jalbedor.expressionpackage.ui.activity.EditeUserActivity;
import com.jalbedor.expressionpackage.ui.activity.SettingActivity;
import com.jalbedor.expressionpackage.ui.activity.SuggestionActivity;
import com.jalbedor.expressionpackage.ui.activity.UserLoginActivity;
import com.jalbedor.expressionpackage.utils.SharedPUtils;
import com.jalbedor.expressionpackage.view.AdvisoryKfDialog;
import com.tencent.bugly.beta.Beta;

public class MyFragment extends Fragment implements View.OnClickListener {


    /**
     * Cached so that later onCreateView calls reuse the same view tree instead of inflating it
     * again.
     */
    private View mRootView;
    private TextView toolbar_title;
    private LinearLayout user_title_menu;
    private RelativeLayout setting_menu;
    private RelativeLayout lxkf_menu;
    private RelativeLayout idea_menu;
    private RelativeLayout update_menu;

    private ImageView user_img;
    private TextView user_name;
    /**
     * Set only in the logged-in branch of initDate, so after logout it still holds the last user
     * read.
     */
    private UserBean.User mUser;
    private ImageView trackpoint_right_img;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated only on the first call, with attachToRoot false so that the fragment manager
        // attaches it.
        if (mRootView == null) {
            Log.e("666", "HomeFragment");
            mRootView = inflater.inflate(R.layout.my_fragment, container, false);
        }
        // A reused root view may still belong to a previous container, and a view with a parent
        // cannot be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // These run on every onCreateView call and rebind the same cached views, which must exist
        // before initDate and initListener touch them.
        initView(mRootView);
        initDate();
        initListener();

        return mRootView;
    }


    public void initView(View rootView) {

        toolbar_title = rootView.findViewById(R.id.toolbar_title);

        user_title_menu = rootView.findViewById(R.id.user_title_menu);
        setting_menu = rootView.findViewById(R.id.setting_menu);
        lxkf_menu = rootView.findViewById(R.id.lxkf_menu);
        idea_menu = rootView.findViewById(R.id.idea_menu);
        update_menu = rootView.findViewById(R.id.update_menu);
        user_img = rootView.findViewById(R.id.user_img);
        user_name = rootView.findViewById(R.id.user_name);
        trackpoint_right_img = rootView.findViewById(R.id.trackpoint_right_img);

    }


    /**
     * Logged out shows a placeholder name and no avatar, and leaves the toolbar title unchanged. If
     * the stored user is null, the previous avatar and name are kept.
     */
    public void initDate() {
        if (!SharedPUtils.getUserSuccess(getActivity())) {
            user_name.setText("未登录");
            Glide.with(getActivity()).clear(user_img);
        } else {

            mUser = SharedPUtils.getUserLogin(getActivity());

            toolbar_title.setText("个人中心");
            if (mUser != null) {
                // circleCrop makes Glide crop the avatar into a circle.
                RequestOptions requestOptions = new RequestOptions().circleCrop();
                Glide.with(getActivity()).load(mUser.getHeadimgurl()).apply(requestOptions).into(user_img);

                user_name.setText(mUser.getNickname());
            }
        }

    }

    public void initListener() {
        user_title_menu.setOnClickListener(this);
        setting_menu.setOnClickListener(this);
        lxkf_menu.setOnClickListener(this);
        idea_menu.setOnClickListener(this);
        update_menu.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.user_title_menu://用户信息
                // The login flag read through SharedPUtils decides between editing the profile and
                // logging in.
                if (SharedPUtils.getUserSuccess(getActivity())) {
                    intent = new Intent(getActivity(), EditeUserActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), UserLoginActivity.class);
                    intent.putExtra("user_WxAppid", "YOUR_WX_APP_ID");
                    startActivity(intent);

                }
                break;

            case R.id.setting_menu://设置按钮
                intent = new Intent(getActivity(), SettingActivity.class);
                // Request code 889 is passed to the settings screen.
                startActivityForResult(intent, 889);
                break;
            case R.id.lxkf_menu://联系客服
                new AdvisoryKfDialog("123232").showDialog(getActivity());
                break;
            case R.id.idea_menu://用户反馈
                intent = new Intent(getActivity(), SuggestionActivity.class);
                intent.putExtra("kfNumber", "233232");
                startActivity(intent);
                break;
            case R.id.update_menu://检查更新
                // Starts the upgrade check from the imported Beta class.
                Beta.checkUpgrade();
                break;


        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs initDate again so that login or profile changes made in other activities appear
        // when the user returns here.
        initDate();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the result code is 889, whatever request produced it, and the value
        // returned by getUserSuccess is not used.
        if (resultCode == 889) {
            // 查询用户信息
            SharedPUtils.getUserSuccess(getActivity());
        }
    }
}
