// Stand-in for com.zhengsr tablib (not served by Maven Central): only the members this app calls.
package com.zhengsr.tablib.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

/**
 * A horizontal row of tabs from a {@link TabFlowAdapter}. The first tab starts selected; tapping a
 * tab selects it.
 */
public class TabFlowLayout extends LinearLayout {

    private TabFlowAdapter<?> adapter;
    private int selected = -1;

    public TabFlowLayout(Context context) {
        this(context, null);
    }

    public TabFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs: one item view per entry, bound, then the first one selected. */
    public void setAdapter(TabFlowAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        selected = -1;
        if (adapter != null) {
            addItems(adapter);
        }
        if (getChildCount() > 0) {
            select(0);
        }
    }

    private <T> void addItems(TabFlowAdapter<T> adapter) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View item = inflater.inflate(adapter.getLayoutId(), this, false);
            addView(item);
            adapter.bindView(item, adapter.getItem(i), i);
            final int position = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
    }

    /** Nothing happens when the tab is already selected. */
    private void select(int position) {
        if (position == selected) {
            return;
        }
        int previous = selected;
        selected = position;
        if (previous >= 0) {
            adapter.onItemSelectState(getChildAt(previous), false);
        }
        adapter.onItemSelectState(getChildAt(position), true);
    }
}
