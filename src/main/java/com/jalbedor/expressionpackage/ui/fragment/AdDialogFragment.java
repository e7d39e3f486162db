/*
 * Shows a four-page guide as a dialog sized to part of the screen, with a ViewPager of AdFragment
 * pages and two buttons. newInstance stores a list of drawable IDs both in the static field and as
 * a copied argument. onCreate reads that list back, and onCreateView hands it to each page. Next
 * moves the pager forward until the last page and then closes the dialog, while the other button
 * closes it at once. The page-change listener keeps currentItem matching the shown page, whether a
 * swipe or a button moved it.
 */
package com.jalbedor.expressionpackage.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.jalbedor.expressionpackage.R;
import com.jalbedor.expressionpackage.adapter.BaseViewpageAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdDialogFragment extends DialogFragment {

    private View mLayout;
    private ViewPager viewPager;
    private TextView ad_dialog_rstart, ad_dialog_next;
    /**
     * Zero-based index of the shown page, 0 to 3; both the Next button and the page listener write
     * it.
     */
    private int currentItem = 0;
    /**
     * This field is static, so it is shared by every instance and stays set after the dialog
     * closes. onCreate sets it again from the arguments, so a dialog restored without
     * newInstance still has its list.
     */
    private static List mPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments hold an ArrayList copy of the list given to newInstance, so the static
        // field ends up with equal contents.
        mPath = getArguments().getIntegerArrayList("path");
    }

    public static AdDialogFragment newInstance(List mpath) {
        mPath = mpath;
        Bundle args = new Bundle();
        // putIntegerArrayList only takes an ArrayList of Integer, so the raw list is copied into
        // one.
        args.putIntegerArrayList("path", new ArrayList<Integer>(mpath));
        AdDialogFragment fragment = new AdDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the size is worked out again from the current screen each time
        // the dialog becomes visible.
        resizeDialogFragment();
    }

    private void resizeDialogFragment() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            // Integer math multiplies before it divides: a 1920 by 1080 screen gives 3840 / 3 =
            // 1280 high and 4320 / 5 = 864 wide.
            lp.height = ScreenUtils.getScreenHeight() * 2 / 3;
            lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
            if (window != null) {
                window.setLayout(lp.width, lp.height);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* 设置无标题*/
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        /*
         * 点击返回键dialog消失，点击外部不消失
         */
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(false);

        // A ColorDrawable built without a color is transparent, so only the inflated layout's own
        // background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable());
        mLayout = inflater.inflate(R.layout.ad_dialog_view, container);
        viewPager = mLayout.findViewById(R.id.ad_viewpager);
        ad_dialog_rstart = mLayout.findViewById(R.id.ad_dialog_rstart);
        ad_dialog_next = mLayout.findViewById(R.id.ad_dialog_next);
        ad_dialog_rstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                getDialog().dismiss();
            }
        });
        ad_dialog_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 3 is the fourth and last page: starting from 0, three taps reach it and
                // the fourth tap closes the dialog.
                if (currentItem == 3) {
                    dismiss();
                    getDialog().dismiss();
                } else {
                    currentItem++;
                    viewPager.setCurrentItem(currentItem);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("mrs", "=======position==============" + position);
                currentItem = position;
                // The button label changes on the last page, and back on the others.
                if (currentItem == 3) {
                    ad_dialog_next.setText("我知道了");
                } else {
                    ad_dialog_next.setText("下一步");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Log.d("mrs", "============a=========" + mPath.size());
        List<Fragment> fragments = new ArrayList<>();
        // Page numbers start at 1, and AdFragment reads mPath at page minus one, so the list needs
        // at least four entries.
        fragments.add(AdFragment.newInstance(1, mPath));
        fragments.add(AdFragment.newInstance(2, mPath));
        fragments.add(AdFragment.newInstance(3, mPath));
        fragments.add(AdFragment.newInstance(4, mPath));
        // The pages are nested inside this fragment, so they go through the child fragment
        // manager.
        viewPager.setAdapter(new BaseViewpageAdapter(getChildFragmentManager(), fragments));
        return mLayout;
    }

}
