/*
 * Chooses and applies the app's UI language. getLocalePref returns the system language mapped to a
 * LocalePref on fixed devices and simplified Chinese otherwise. setLocale turns a LocalePref into
 * a Locale and writes it into the context's resource configuration and the JVM default locale.
 */
package cn.calnovo.karaoke.box.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import cn.calnovo.karaoke.box.model.lang.LocalePref;

import java.util.Locale;

/**
 * @desc:语言管理
 */

public class LocaleManager {
    private static LocaleManager instance;

    public static LocaleManager getInstance() {
        if (instance == null) {
            synchronized (LocaleManager.class) {
                if (instance == null) {
                    instance = new LocaleManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取系统语言
     */
    private LocalePref getSystemLocale() {
        LocalePref localeOption;
        // Exact zh_TW and zh_HK are checked before the zh prefix, so zh_TW maps to ZH_TW while
        // zh_CN or zh_SG fall to ZH_CN. es_MX gives ES, en_US gives EN, and any other language
        // such as fr_FR falls back to ZH_CN.
        String systemLocale = Resources.getSystem().getConfiguration().locale.toString();
        if (systemLocale.equals("zh_TW")) {
            localeOption = LocalePref.ZH_TW;
        } else if (systemLocale.equals("zh_HK")) {
            localeOption = LocalePref.ZH_HK;
        } else if (systemLocale.startsWith("zh")) {
            localeOption = LocalePref.ZH_CN;
        } else if(systemLocale.startsWith("es")){
            localeOption = LocalePref.ES;
        } else if(systemLocale.startsWith("en")){
            localeOption = LocalePref.EN;
        }else {
            localeOption = LocalePref.ZH_CN;
        }
        return localeOption;
    }

    /**
     * 默认语言选项
     */
    private LocalePref getDefaultLocale() {
        return LocalePref.ZH_CN;
    }

    /**
     * @return 首选项语言
     */
    public LocalePref getLocalePref() {
        if (DeviceIdProvider.getInstance().isFixedDevice()) {
            return getSystemLocale();
        } else {
            return getDefaultLocale();
        }
    }

    /**
     * 设置语言
     */
    public void setLocale(Context context, LocalePref localeOption) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale lc;
        switch (localeOption) {
            case ZH_CN:
                lc = Locale.SIMPLIFIED_CHINESE;
                break;
            case EN:
                lc = Locale.ENGLISH;
                break;
            case ZH_TW:
                lc = Locale.TRADITIONAL_CHINESE;
                break;
            case ZH_HK:
                lc = new Locale("zh", "HK");
                break;
            case ES:
                lc = new Locale("es", "ES");
                break;
            default:
                // Reached only for LocalePref values without a case above; fixed devices then get
                // English and others simplified Chinese.
                if (DeviceIdProvider.getInstance().isFixedDevice()) {
                    lc = Locale.ENGLISH;
                } else {
                    lc = Locale.SIMPLIFIED_CHINESE;
                }
        }
        configuration.locale = lc;
        // Locale.setDefault also changes formatting for any code that reads the default locale,
        // and updateConfiguration reloads the resources of this context only.
        Locale.setDefault(configuration.locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
