/*
 * Receives voice-result broadcasts and either hands the JSON payload to SkVoiceDispatcher or, when
 * DeviceIdProvider reports the receiver unregistered, relaunches the app. The payload is a JSON
 * array of VoiceResultBean under the "voiceResult" extra; only search results travel in the launch
 * intent, wrapped with a version and function name. Exceptions are caught and logged rather than
 * rethrown.
 */
package cn.calnovo.karaoke.box.voice.sk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.FileLogger;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * @description: function：消息接收器
 */
public class SKReceiver extends BroadcastReceiver {

    /**
     * Maps a context tag to the name of the field that carries its value, e.g. "ACTOR_SEARCH" to
     * "searchActorStr".
     */
    public static HashMap<String, String> funCodeMap = new HashMap<String, String>() {
        {
            put("MUSIC_CONTORL", "funCode");
            put("PAGE_CHANGE", "pageCode");
            put("OPEN_APK", "apkPackage");
            put("MUSIC_SEARCH", "searchMusicStr");
            put("ACTOR_SEARCH", "searchActorStr");
        }
    };
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("SKReceiver-receiver come in");
        // Broadcasts with any other action are ignored.
        if (!"com.calnovo.karaoke.voice.result".equals(intent.getAction())) {
            return;
        }
        final Bundle bundle = intent.getExtras();
        //判断null
        if (bundle == null || !bundle.containsKey("voiceResult")) {
            return;
        }
        try {
            // When the receiver is reported registered, the raw JSON goes straight to the
            // dispatcher without being parsed here.
            if (DeviceIdProvider.getInstance().isReceiverRegistered()) {
                Logger.e("SKReceiver-is front ");
                handleVoiceResult(bundle);
            } else {
                List<VoiceResultBean> voiceResultBeans = JSON.parseArray(bundle.getString("voiceResult"), VoiceResultBean.class);
                // A null or empty list still relaunches the app, with no data attached.
                if (voiceResultBeans == null || voiceResultBeans.size() == 0) {
                    // 无有效结果时重启应用
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchIntent);
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }
                    return;
                }
                // Only the first entry's context picks the branch, while the whole list is
                // forwarded; results with any other context end here with no action.
                VoiceResultBean bean = voiceResultBeans.get(0);
                String clientContext = bean.getClientContext();
                if ("ACTOR_SEARCH".equals(clientContext) || "MUSIC_SEARCH".equals(clientContext)) {
                    // Builds e.g.
                    // {"version":0,"function":"skVoice","data":[{"clientContext":"MUSIC_SEARCH",...}]}
                    // and passes it as the "data" extra.
                    JSONObject jb = new JSONObject();
                    jb.put("version", 0);
                    jb.put("function", "skVoice");
                    jb.put("data", JSON.toJSON(voiceResultBeans));
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    if (launchIntent != null) {
                        //启动
                        Logger.e("SKReceiver-start activity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.putExtra("data", jb.toJSONString());
                        context.startActivity(launchIntent);
                        // The current process ends right after starting the activity; System.exit
                        // is reached only if killProcess has not already stopped it.
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged to both Logger and FileLogger and swallowed, so onReceive
            // returns normally.
            Logger.d(e.toString());
            FileLogger.getInstance().log("\u8bed\u97f3\u5524\u9192\uff1a\u63a5\u6536\u5230\u7684\u53c2\u6570\u5f02\u5e38\uff1a" + e.toString());
        }
    }
    
    private void handleVoiceResult(Bundle bundle) {
        // The dispatcher receives the JSON string exactly as broadcast.
        SkVoiceDispatcher.getInstance().dispatch(bundle.getString("voiceResult"));
    }
}
