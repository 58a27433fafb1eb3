/*
 * Adds a runtime-permission helper to the lifecycle fragment: requestPermissions2 asks only for
 * the permissions still denied and routes the outcome to onPermissionsGranted or
 * onPermissionsDenied, which subclasses override. Request code 100 ties the request to its result
 * handler.
 */
package cn.calnovo.karaoke.box.fragment.base;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;

public class RightFragment extends RxLifecycleFragment {

    /**
     * If nothing is denied, onPermissionsGranted runs at once and no system dialog appears.
     */
    protected void requestPermissions2(String... permissions) {
        List<String> needPermissions = filterPermissions(PackageManager.PERMISSION_DENIED, permissions);
        if(needPermissions.isEmpty()) {
            onPermissionsGranted();
        } else {
            requestPermissions(needPermissions.toArray(new String[needPermissions.size()]), 100);
        }
    }

    /**
     * Returns, in input order, the permissions whose check result equals flag; duplicates in the
     * input are kept.
     */
    protected List<String> filterPermissions(int flag, String... permissions) {
        List<String> reservedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(getContext(), permission) == flag) {
                reservedPermissions.add(permission);
            }
        }
        return reservedPermissions;
    }

    protected void onPermissionsDenied(final String[] permissions, final int[] grantResults) {}

    protected void onPermissionsGranted() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // An empty result array, as from an interrupted request, counts as not granted.
                boolean isAllGranted = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    onPermissionsGranted();
                } else {
                    onPermissionsDenied(permissions, grantResults);
                }
                break;
        }
    }
}
