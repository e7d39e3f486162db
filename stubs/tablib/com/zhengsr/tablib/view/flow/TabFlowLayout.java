// Stand-in for com.zhengsr tablib (not served by Maven Central): only the members this app calls.
package com.zhengsr.tablib.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

/** A horizontal row of tabs. The first tab starts selected; tapping a tab selects it. */
public class TabFlowLayout extends LinearLayout {

    private TabFlowAdapter<?> adapter;
    private View selected;

    public TabFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TabFlowAdapter<?> adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View tab = adapter.getView(this, i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(v);
                }
            });
            addView(tab);
        }
        if (getChildCount() > 0) {
            select(getChildAt(0));
        }
    }

    private void select(View tab) {
        if (tab == selected) {
            return;
        }
        if (selected != null) {
            adapter.onItemSelectState(selected, false);
        }
        selected = tab;
        adapter.onItemSelectState(tab, true);
    }
}
