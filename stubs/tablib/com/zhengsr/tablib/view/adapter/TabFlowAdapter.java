// Stand-in for com.zhengsr tablib (not served by Maven Central): only the members this app calls.
package com.zhengsr.tablib.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Supplies the tabs of a TabFlowLayout: one view per entry, inflated from itemLayoutId and filled
 * in by {@link #bindView}. {@link #onItemSelectState} reports selection changes.
 */
public abstract class TabFlowAdapter<T> {

    private final int layoutId;
    private final List<T> data;

    public TabFlowAdapter(int itemLayoutId, List<T> data) {
        this.layoutId = itemLayoutId;
        this.data = data;
    }

    public abstract void bindView(View view, T data, int position);

    /** Called with true for the newly selected tab and false for the one it replaces. */
    public void onItemSelectState(View view, boolean isSelected) {
    }

    public TabFlowAdapter<T> setText(View view, int viewId, String text) {
        ((TextView) view.findViewById(viewId)).setText(text);
        return this;
    }

    public TabFlowAdapter<T> setTextColor(View view, int viewId, int color) {
        ((TextView) view.findViewById(viewId)).setTextColor(color);
        return this;
    }

    public int getItemCount() {
        return data.size();
    }

    /** Inflates and binds the tab view of one entry. */
    public View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        bindView(view, data.get(position), position);
        return view;
    }
}
