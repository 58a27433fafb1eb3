/*
 * Stand-in for the Dangbei pay SDK's payment screen (com.dalsaria.dangbeipaysdknew), an outside billing
 * service. It takes no payment: whatever order it is started with, it answers unpaid ("back" is never 1),
 * so PayController's check stays in force. There is no key, setting or date that makes it answer paid.
 */
package com.dalsaria.dangbeipaysdknew;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DalsaRiaPayActivity extends Activity {
    private static final int UNPAID = 0;
    private static DalsaRiaPayActivity instance;

    public static DalsaRiaPayActivity getInstance() {
        return instance;
    }

    public String getChannel() {
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : String.valueOf(meta.get("DALSARIA_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setResult(RESULT_OK, new Intent().putExtra("back", UNPAID));
        finish();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
