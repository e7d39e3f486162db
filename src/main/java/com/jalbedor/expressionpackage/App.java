package com.jalbedor.expressionpackage;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.tencent.bugly.Bugly;

/**
 * Sets up the SDKs that need it before their first call: utilcode's toasts need the app context,
 * and Beta.checkUpgrade does nothing until Bugly.init has run.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
