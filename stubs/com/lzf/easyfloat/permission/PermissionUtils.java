/*
 * Stand-in for EasyFloat (com.lzf.easyfloat, JitPack, not served here): checks the "display over
 * other apps" permission and asks for it through the system settings page, answering once the user
 * comes back.
 */
package com.lzf.easyfloat.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lzf.easyfloat.interfaces.OnPermissionResult;

public final class PermissionUtils {
    static final int REQUEST_CODE = 199;
    private static final String FRAGMENT_TAG = "easyfloat.permission";

    private PermissionUtils() {
    }

    /**
     * Asks only Settings.canDrawOverlays, while EasyFloat also handles older Android versions and
     * vendor ROMs.
     */
    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /** Opens the overlay permission setting of this app; the result comes when the user returns. */
    public static void requestPermission(Activity activity, OnPermissionResult result) {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fragment.result = result;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** A window-less fragment that starts the settings page and reports on its return. */
    public static final class PermissionFragment extends Fragment {
        OnPermissionResult result;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            boolean granted = checkPermission(activity);
            if (result != null) {
                result.permissionResult(granted);
            }
            activity.getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
