// Stand-in for com.hb.dialog (not served by Maven Central): only the members this app calls.
package com.hb.dialog.myDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * An alert dialog with a title, one text field and two buttons; a button click runs its listener
 * and closes the dialog. Call {@link #builder()} first.
 */
public class MyAlertInputDialog {

    private final Context context;
    private AlertDialog dialog;
    private EditText editText;

    public MyAlertInputDialog(Context context) {
        this.context = context;
    }

    public MyAlertInputDialog builder() {
        editText = new EditText(context);
        editText.setSingleLine(true);
        dialog = new AlertDialog.Builder(context).setView(editText).create();
        return this;
    }

    public MyAlertInputDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    /** Prefills the input, with the cursor at the end. */
    public MyAlertInputDialog setEditText(String text) {
        editText.setText(text);
        editText.setSelection(text.length());
        return this;
    }

    public MyAlertInputDialog setPositiveButton(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, text, forward(listener));
        return this;
    }

    public MyAlertInputDialog setNegativeButton(String text, View.OnClickListener listener) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text, forward(listener));
        return this;
    }

    public String getResult() {
        return editText.getText().toString();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Passes a button click on to the listener, with the button as its view. */
    private DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface clicked, int which) {
                listener.onClick(dialog.getButton(which));
            }
        };
    }
}
