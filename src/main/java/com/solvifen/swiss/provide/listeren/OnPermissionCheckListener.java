/*
 * Callback interface reporting whether an update is allowed, with a file name and message.
 */
package com.solvifen.swiss.provide.listeren;

public interface OnPermissionCheckListener {

    void onPermissionCheck(boolean isAllowUpdate, String upgradeFileName,String message);
}
