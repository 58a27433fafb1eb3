/*
 * Reads configuration strings from two places: a key in assets/config.properties, parsed through
 * readProperty with java.util.Properties, and Android system properties reached by reflection on
 * android.os.SystemProperties. The class is a lazily created singleton with no state of its own.
 */
package cn.calnovo.karaoke.box.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * 属性读取类
 */

public class ConfigReader {
    private static ConfigReader instance;

    public static ConfigReader getInstance(){
        if(instance == null){
            synchronized (ConfigReader.class){
                if(instance == null){
                    instance = new ConfigReader();
                }
            }
        }
        return instance;
    }

    /**
     * 获取assets下的配置文件
     */
    public String getAssetProperty(Context context, String key){
        String result = "";
        AssetManager assetManager = context.getAssets();
        try{
            InputStream ins = assetManager.open("config.properties");// 打开assets下的config.properties文件
            // Returns "" only when the asset cannot be opened; a key absent from the file gives
            // null from readProperty.
            result = readProperty(ins, key);
        }catch (IOException e){
            com.orhanobut.logger.Logger.e(e.toString());
        }
        return result;
    }


    public String readProperty(InputStream ins, String key){
        String result = "";
        Properties pro = new Properties();
        try {
            pro.load(ins);
            // Properties.getProperty returns null for a missing key, replacing the "" default.
            result = pro.getProperty(key); // 根据key获得value
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
        }
        return  result;
    }

    public String getSystemProperty(String methodName, String key){
        String result = null;
        try {
            // methodName must name a static method taking one String, such as get; the class
            // object is passed as receiver, which is ignored for a static call. Any failure,
            // including a non-String result failing the cast, is logged and null is returned.
            Class c = Class.forName("android.os.SystemProperties");
            //获取SystemProperties的方法
            //一个参数的方法
            Method get = c.getMethod(methodName, String.class);
            // 传入参数单个Key，获取其值
            Object queryValue = get.invoke(c, key);
            result = (String) queryValue;
        } catch (Exception e){
            com.orhanobut.logger.Logger.e(e.toString());
        }
        return result;
    }
}
