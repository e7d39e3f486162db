// Stand-in for com.zhengsr tablib (not served by Maven Central): only the members this app calls.
package com.zhengsr.tablib.view.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the tabs of a TabFlowLayout: one item view per entry, inflated from itemLayoutId and
 * filled in by {@link #bindView}. {@link #onItemSelectState} reports selection changes.
 */
public abstract class TabFlowAdapter<T> {

    private final int layoutId;
    private final List<T> data;

    /** A null list means no tabs. */
    public TabFlowAdapter(int itemLayoutId, List<T> data) {
        this.layoutId = itemLayoutId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract void bindView(View view, T data, int position);

    /** Called with true for the newly selected tab and false for the one it replaces. */
    public void onItemSelectState(View view, boolean isSelected) {
    }

    /** Sets the text of the TextView viewId inside view (if there is one). */
    public TabFlowAdapter<T> setText(View view, int viewId, String text) {
        TextView textView = view.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    /** Sets the text colour of the TextView viewId inside view (if there is one). */
    public TabFlowAdapter<T> setTextColor(View view, int viewId, int color) {
        TextView textView = view.findViewById(viewId);
        if (textView != null) {
            textView.setTextColor(color);
        }
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }
}
