/*
 * Binds a list of drawable resource ids into item_image rows, one picture per id.
 */
package com.jalbedor.expressionpackage.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalbedor.expressionpackage.R;

import java.util.List;

/**
 * Shows each drawable id of the list as a picture.
 */
public class ImageListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageListAdapter(Context context, List<Integer> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // item must be a drawable id; a recycled row has its old picture replaced by this one.
        helper.setImageResource(R.id.image, item);
    }
}
