/*
 * Finds a resource id by name in another installed package, by opening a Context for that package
 * and asking its Resources.
 */
package com.calnovo.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class ResourceUtils {

    public static int getResourceId(Context context, String pkgName, String resName, String defType) {
        try {
            Context remoteContext = createRemoteContext(context, pkgName);
            return remoteContext.getResources().getIdentifier(resName, defType, pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns 0 when the package is not installed; getIdentifier also returns 0 for an unknown
        // name.
        return 0;
    }

    public static Context createRemoteContext(Context context, String pkgName) throws PackageManager.NameNotFoundException {
        return context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
    }

}
