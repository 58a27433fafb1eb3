/*
 * Android helpers built around package data and input checks. checkSignature ends the process when
 * CalnovoEncrypt.cS rejects the MD5 of the app's first signing certificate. Regexes check URLs,
 * emails, 11-digit mobile numbers and digit strings. compareVersions uses isDigits to choose
 * between numeric and string comparison of dotted versions. Other methods look up a package's
 * version code, version name and system-app state, and turn failures into "", null or true instead
 * of throwing.
 */
package com.calnovo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.calnovo.ndk.CalnovoEncrypt;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PackageUtils {


    /**
     * Passes the hex MD5 from getSignatureMd5, which may be null, to CalnovoEncrypt.cS. A false
     * result kills the current process and then calls System.exit(0) as a second stop.
     */
    public static void checkSignature(Context ctx) {
        String signatureMd5 = getSignatureMd5(ctx);
        boolean checkKey = CalnovoEncrypt.cS(signatureMd5);
        if (!checkKey) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
    }


    /**
     * 验证url正则表达式
     *
     * @param urlStr
     */
    public static boolean isUrl(String urlStr) {
        if (StringUtil.isEmpty(urlStr)) {
            return false;
        }

        String regex = "^[a-zA-z]+://[^\\s]*$";
        return urlStr.matches(regex);
    }

    /**
     * 比较版本号
     *
     * @param v1
     * @param v2
     * @return 1:v1>v2    0:v1=v2    -1:v1<v2
     */
    public static int compareVersions(String v1, String v2) {
        // A null v1 sorts lower even when v2 is also null.
        if (v1 == null) {
            return -1;
        }

        if (v2 == null) {
            return 1;
        }

        if (v1.equals(v2)) {
            return 0;
        }


        // Segments are compared in pairs up to the shorter count. split drops trailing empty
        // strings, so "1.2." has only two segments.
        String[] versions1 = v1.split("\\.");
        String[] versions2 = v2.split("\\.");
        int size1 = versions1.length;
        int size2 = versions2.length;
        int size = size1 > size2 ? size2 : size1;
        long diff = 0;

        for (int i = 0; i < size; ++i) {// 比较公共部分
            diff = versions1[i].length() - versions2[i].length();// 先比较长度
            // Segments that are both numeric compare by value, so "1.10" beats "1.9". A digit run
            // too large for a long makes Long.valueOf throw NumberFormatException out of this
            // method.
            if (PackageUtils.isDigits(versions1[i]) && PackageUtils.isDigits(versions2[i])) {
                diff = Long.valueOf(versions1[i]) - Long.valueOf(versions2[i]);

                if (diff != 0) {
                    return diff > 0 ? 1 : -1;
                }
            }

            // Numeric segments get here only when their values are equal, which leaves diff at 0.
            // So "01" against "1" falls to compareTo and returns -1. For other segments the longer
            // one wins, so "1.ab" beats "1.z".
            if (diff != 0) {// 长度不同，较长的版本更新
                return diff > 0 ? 1 : -1;
            } else {// 版本内容字符串长度一样，比较内容
                diff = versions1[i].compareTo(versions2[i]);
                if (diff != 0) {
                    return diff > 0 ? 1 : -1;
                }
            }
        }
        // Every nonzero diff has already returned, so diff is 0 here and the segment count
        // decides. For example, "1.2.0" against "1.2" gives 1.
        if (diff == 0) {
            if (size1 > size2) {
                diff = 1;
            } else if (size1 < size2) {
                diff = -1;
            }
        }

        return (int) diff; //公共部分都相同，则版本长则更新
    }


    public static String getSignatureMd5(Context ctx) {
        try {
            // 包管理操作管理类
            PackageManager pm = ctx.getPackageManager();
            // 拿到包的名路,及获取签名
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // 拿到签名数组,因为签名可以有多个,但这里只有一个
            Signature[] signatures = packageInfo.signatures;
            // 拿到第一个则得到应用签名了
            Signature signature = signatures[0];
            // Only the first signature is hashed. The 0xFF mask turns byte -16 into "f0", and zero
            // padding keeps the result at 32 hex characters.
            byte[] bytes = signature.toByteArray();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(bytes);
            StringBuilder hexString = new StringBuilder();
            for (byte b : digest) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, including a missing package, is printed and yields null.
        return null;
    }


    /**
     * 获取更新时所需版本号
     */
    public static final String getVersionCode(Context context, String packageName) {
        String version = "";
        try {
            PackageInfo e = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (null != e) {
                // versionCode is the integer build number, returned as text. A missing package
                // leaves "".
                version = String.valueOf(e.versionCode);
            }
        } catch (Exception ex) {
        }

        return version;
    }

    /**
     * 不在应用列表里显示的应用：未更新过的系统应用，或已不在设备上的应用
     */
    public static boolean isHiddenPackage(Context context, String packageName) {
        try {
            int flags = context.getPackageManager().getApplicationInfo(packageName, 0).flags;
            // Hidden means a preinstalled system app that has never been updated, so user apps and
            // updated system apps count as shown. A package that is not installed counts as
            // hidden.
            return (flags & ApplicationInfo.FLAG_SYSTEM) != 0 && (flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static final String getVersionName(Context context, String packageName) {
        String version = "";
        try {
            PackageInfo e = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
            if (null != e) {
                // String.valueOf turns a null versionName into the text "null", not "".
                version = String.valueOf(e.versionName);
            }
        } catch (Exception ex) {
        }

        return version;
    }


    /**
     * 验证邮箱
     *
     * @param email
     */
    public static boolean isEmail(String email) {
        if (StringUtil.isEmpty(email)) {
            return false;
        }

        String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);

        return m.matches();
    }


    /**
     * 验证手机号码
     *
     * @param mobile
     */
    public static boolean isPhoneNumber(String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            return false;
        }

        //手机号正则表达式
        String regex = "^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$";
        // Exactly 11 digits whose first three are 13x, 14x, 15x, 17x, 18x or 19x. "13800000000"
        // passes, while "16800000000" and 10-digit strings fail.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(mobile);

        return matcher.matches();
    }


    /**
     * 判断是否全是数字
     *
     * @param text
     */
    public static boolean isDigits(String text) {
        if (text == null) {
            return false;
        }

        // The + quantifier makes an empty string false, and signs or decimal points also fail. A
        // false here makes compareVersions fall back to comparing by length and then by string
        // order.
        String regex = "[0-9]+";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        return matcher.matches();
    }


}
