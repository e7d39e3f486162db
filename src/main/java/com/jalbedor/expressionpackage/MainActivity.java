/*
 * Switches among five tab pages inside one container. initViews adds or takes back each page under
 * the tag "tab" plus its index, and hides all but the first. onCheckedChanged swaps the visible
 * page when the radio group's checked id changes, so the pages are never replaced, only shown or
 * hidden.
 */
package com.jalbedor.expressionpackage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.jalbedor.expressionpackage.base.BaseActivity;
import com.jalbedor.expressionpackage.ui.fragment.AdDialogFragment;
import com.jalbedor.expressionpackage.ui.fragment.FunctionFragment;
import com.jalbedor.expressionpackage.ui.fragment.HomeFragment;
import com.jalbedor.expressionpackage.ui.fragment.MainFragment;
import com.jalbedor.expressionpackage.ui.fragment.MakeFragment;
import com.jalbedor.expressionpackage.ui.fragment.MyFragment;

import java.util.Arrays;

/**
 * Launcher: a bottom tab bar over the five pages, with the four-page guide shown on start.
 * Every page is added once and then only shown or hidden, so each keeps its view and state; a
 * recreated screen takes back the pages and the guide that the system restored.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * tabIds and fragments are paired by index: the tab at position i shows fragments[i], so both
     * arrays must keep the same order and length.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_main, R.id.tab_make, R.id.tab_function, R.id.tab_my};
    private final Fragment[] fragments = {new HomeFragment(), new MainFragment(), new MakeFragment(),
            new FunctionFragment(), new MyFragment()};
    private Fragment current;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // On a recreated screen the manager already holds the pages under these tags. Taking
            // the restored one keeps the array pointing at the fragment really in the container,
            // where adding the new instance would stack a second copy.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
            } else {
                transaction.add(R.id.container, fragments[i], "tab" + i);
            }
            transaction.hide(fragments[i]);
        }
        // current is set to the first page on every call, so the first page is the one left
        // visible after this transaction.
        current = fragments[0];
        transaction.show(current).commit();
    }

    @Override
    protected void initData() {
        // The tag check keeps a guide that the system restored from being shown a second time.
        if (getSupportFragmentManager().findFragmentByTag("guide") != null) {
            return;
        }
        AdDialogFragment.newInstance(Arrays.asList(R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4))
                .show(getSupportFragmentManager(), "guide");
    }

    @Override
    protected void initListener() {
        ((RadioGroup) findViewById(R.id.tab_group)).setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabIds.length; i++) {
            // Comparing with current skips the transaction when the page is already visible; e.g.
            // checkedId R.id.tab_make matches i = 2 and shows MakeFragment.
            if (tabIds[i] == checkedId && fragments[i] != current) {
                getSupportFragmentManager().beginTransaction().hide(current).show(fragments[i]).commit();
                current = fragments[i];
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
