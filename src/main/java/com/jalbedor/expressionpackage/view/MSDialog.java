/*
 * A plain Dialog subclass whose constructor passes the context straight to Dialog.
 */
package com.jalbedor.expressionpackage.view;

import android.app.Dialog;
import android.content.Context;

public class MSDialog extends Dialog {

    public MSDialog(Context context) {
        super(context);
    }
}
