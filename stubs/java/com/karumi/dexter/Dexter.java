// Stand-in for the Dexter permission library: checks one runtime permission for an activity.
// A granted permission is reported at once; otherwise the system request is made through a
// headless framework Fragment, whose onRequestPermissionsResult reports the answer.
package com.karumi.dexter;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

public final class Dexter {
    /** Tag of the headless fragment that holds a pending request. */
    public static final String FRAGMENT_TAG = "dexter.permission";
    /** Request code of the system request; the app itself uses 101 and 123. */
    public static final int REQUEST_CODE = 4207;

    private final Activity activity;
    private String permission;
    private PermissionListener listener;

    private Dexter(Activity activity) {
        this.activity = activity;
    }

    public static Dexter withActivity(Activity activity) {
        return new Dexter(activity);
    }

    public Dexter withPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public Dexter withListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    /** Runs the check now on the main thread, or posts it there from any other thread. */
    public void check() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run();
        } else {
            new Handler(Looper.getMainLooper()).post(this::run);
        }
    }

    private void run() {
        if (Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted(new PermissionGrantedResponse());
        } else if (activity.isFinishing() || isPending()) {
            return;
        } else if (activity.shouldShowRequestPermissionRationale(permission)) {
            listener.onPermissionRationaleShouldBeShown(new PermissionRequest(), this::request);
        } else {
            request();
        }
    }

    private boolean isPending() {
        return activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null;
    }

    private void request() {
        if (isPending()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permission = permission;
        fragment.listener = listener;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** Headless fragment: asks for the permission when created, reports and removes itself. */
    public static final class RequestFragment extends Fragment {
        String permission;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                remove();   // recreated after a configuration change: nobody is listening
            } else {
                requestPermissions(new String[] {permission}, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] results) {
            if (code != REQUEST_CODE || listener == null) {
                return;
            }
            PermissionListener target = listener;
            listener = null;
            remove();
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                target.onPermissionGranted(new PermissionGrantedResponse());
            } else {
                Activity host = getActivity();
                boolean permanent = host == null || !host.shouldShowRequestPermissionRationale(permission);
                target.onPermissionDenied(new PermissionDeniedResponse(permanent));
            }
        }

        private void remove() {
            FragmentManager manager = getFragmentManager();
            if (manager != null) {
                manager.beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
