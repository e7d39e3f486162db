package com.jalbedor.expressionpackage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jalbedor.expressionpackage.R;

/**
 * Shows one sticker with its actions: save, WeChat chat, WeChat timeline and QQ. A tap tells the
 * listener which action and which sticker, then closes the dialog.
 */
public class ImgActionDialog extends Dialog implements View.OnClickListener {
    private int imageId;
    private OnConfirmListener listener;

    public ImgActionDialog(Context context, int imageId) {
        super(context);
        this.imageId = imageId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_img_action);
        ((ImageView) findViewById(R.id.img)).setImageResource(imageId);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.friends).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
    }

    public void setOnConfirmListenerr(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v, imageId);
        }
        dismiss();
    }

    public interface OnConfirmListener {
        void onClick(View view, int imageId);
    }
}
