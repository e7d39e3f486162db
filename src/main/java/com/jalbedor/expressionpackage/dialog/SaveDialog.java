/*
 * A dialog with no title, a message that can be set, and two buttons that share one click handler.
 */
package com.jalbedor.expressionpackage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jalbedor.expressionpackage.R;

/**
 * A message with an OK and a cancel button; both go to the listener, which closes the dialog.
 */
public class SaveDialog extends Dialog {
    private TextView msg;

    public SaveDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save);
        // Looked up once the layout is set, so setMsg can change the text at any time.
        msg = findViewById(R.id.msg);
    }

    public void setMsg(String text) {
        msg.setText(text);
    }

    /**
     * Both buttons pass their own view to the same listener, which tells them apart by id and has
     * to dismiss the dialog itself; until this is called, neither button does anything.
     */
    public void setOnConfirmListenerr(final OnConfirmListener listener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        findViewById(R.id.ok).setOnClickListener(click);
        findViewById(R.id.cancel).setOnClickListener(click);
    }

    public interface OnConfirmListener {
        void onClick(View v);
    }
}
