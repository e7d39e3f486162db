/*
 * Keeps a number and, on showDialog, builds an alert that shows it, with one button that only
 * closes it.
 */
package com.jalbedor.expressionpackage.view;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

/**
 * Shows the customer-service number.
 */
public class AdvisoryKfDialog {
    private String kfNumber;

    public AdvisoryKfDialog(String kfNumber) {
        this.kfNumber = kfNumber;
    }

    public void showDialog(Activity activity) {
        // The appcompat AlertDialog needs an activity with an AppCompat theme.
        new AlertDialog.Builder(activity)
                .setTitle("联系客服")
                .setMessage("客服号码：" + kfNumber)
                .setPositiveButton("知道了", null)
                .show();
    }
}
