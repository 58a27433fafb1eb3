/*
 * Thin wrappers over android.util.Log that write only when the static enabled flag is true and the
 * message text is non-empty. debug and error use the fixed tag "PaySdk"; the other three take the
 * tag as their first argument.
 */
package com.dalsaria.dangbeipaysdknew.common;

import android.text.TextUtils;
import android.util.Log;

public class PayLog {
     /**
      * Checked by every method; as a static boolean it starts false.
      */
     private static boolean enabled;
    public static void debug(String msg){
        if(enabled && !TextUtils.isEmpty(msg)){
            Log.d("PaySdk",msg);
        }
    }
    public static void info(String msg,String msgInfo) {
        if(enabled && !TextUtils.isEmpty(msgInfo)){
            Log.i(msg, msgInfo);
        }
    }
    public static void error(String msg){
        if(enabled && !TextUtils.isEmpty(msg)){
            Log.e("PaySdk", msg);
        }
    }
    public static void errorWithTag(String msg,String msgInfo){
        if(enabled && !TextUtils.isEmpty(msgInfo)){
            Log.e(msg, msgInfo);
        }
    }
    public static void infoWithTag(String msg, String msgInfo) {
        if(enabled && !TextUtils.isEmpty(msgInfo)){
            Log.i(msg, msgInfo);
        }
    }
}
