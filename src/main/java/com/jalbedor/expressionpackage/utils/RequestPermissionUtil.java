/*
 * Checks each permission and, if any is missing, adds a fragment without a view to the activity
 * and asks through it. The combined answer goes to the listener, and then the fragment removes
 * itself.
 */
package com.jalbedor.expressionpackage.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Asks for permissions and reports the answer to a listener. The request goes through a
 * fragment without a view, so the caller need not forward onRequestPermissionsResult.
 */
public class RequestPermissionUtil {

    public interface OnHzhPermissionListener {
        void onHzhPermissionGrantedListener(int requestCode, String[] permissions);

        void onHzhPermissionDenitedListener(int requestCode, String[] permissions);
    }

    /**
     * All granted already: the granted call at once. Else the system asks the user.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                   OnHzhPermissionListener listener) {
        // Starts true and ANDs in each check, so one missing permission makes it false; an empty
        // array stays true and goes straight to the granted call.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onHzhPermissionGrantedListener(requestCode, permissions);
            return;
        }
        // The activity has to be a FragmentActivity, or the cast below throws ClassCastException.
        PermissionFragment fragment = new PermissionFragment();
        fragment.listener = listener;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "RequestPermissionUtil").commitNow();
        // A fragment can ask for permissions only once it is attached, which is why commitNow adds
        // it just before this call.
        fragment.requestPermissions(permissions, requestCode);
    }

    public static class PermissionFragment extends Fragment {
        private OnHzhPermissionListener listener;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result, which the system gives when the request is interrupted, counts as
            // denied; otherwise every result has to be granted, e.g. {GRANTED, DENIED} goes to the
            // denied call.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                listener.onHzhPermissionGrantedListener(requestCode, permissions);
            } else {
                listener.onHzhPermissionDenitedListener(requestCode, permissions);
            }
            // Each request adds a new fragment, so removing it here keeps them from piling up;
            // commitAllowingStateLoss still goes through after the activity's state has been
            // saved.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
