/*
 * Loads the native library "calnovoEnc" when the class is first used, and answers each getter by
 * passing a fixed index from 0 to 7 to the native getStringFromJNI. cS upper-cases its argument
 * before handing it to the native check c, so a null key throws NullPointerException. A missing
 * library fails class loading with UnsatisfiedLinkError.
 */
package com.calnovo.ndk;

public class CalnovoEncrypt {
    static{
        System.loadLibrary("calnovoEnc");
    }

    public static String getRsaKey(){
        return getStringFromJNI(0);
    }

    public static String getSharedKey(){
        return getStringFromJNI(1);
    }

    public static String getDbKey(){
        return getStringFromJNI(2);
    }

    public static String getAppKey(){
        return getStringFromJNI(3);
    }

    public static String getAppIdKey(){
        return getStringFromJNI(4);
    }

    public static String getImageKey(){
        return getStringFromJNI(5);
    }

    public static String getAesKey(){
        return getStringFromJNI(6);
    }

    public static String getEpgdataKey() {
        return getStringFromJNI(7);
    }

    public static boolean cS(String key){
        return c(key.toUpperCase());
    }

    private static native String getStringFromJNI(int key);
    private static native boolean c(String key);
}
