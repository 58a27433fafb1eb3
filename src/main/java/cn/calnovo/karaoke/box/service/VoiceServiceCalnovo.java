/*
 * Accepts started commands that carry a voice recognition result and relays the result as an
 * explicit broadcast to SKReceiver in the same package. Only one action does any work; a null
 * intent, an empty action or any other action ends the command at once. Every path returns
 * START_NOT_STICKY, so the system does not recreate the service with a redelivered intent after
 * killing it.
 */
package cn.calnovo.karaoke.box.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.app.ActivityStack;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.FileLogger;

import com.calnovo.sdk.util.StringUtil;

public class VoiceServiceCalnovo extends Service {


    public VoiceServiceCalnovo() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so work arrives only through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (StringUtil.isEmpty(action)) {
            return START_NOT_STICKY;
        }
        try{
            switch (action) {
                case "cn.calnovo.karaoke.voiceservice.calnovo":
                    Bundle bundle = intent.getExtras();
                    if(bundle!=null&&bundle.containsKey("voiceResult")){
                        // When DeviceIdProvider reports that its receiver is not registered, every
                        // activity on the app's stack is closed before the result is relayed.
                        if(!DeviceIdProvider.getInstance().isReceiverRegistered()) {
                            ActivityStack.getInstance().finishAll();
                        }
                        Intent intent1 = new Intent("com.calnovo.karaoke.voice.result");
                        intent1.putExtra("voiceResult", bundle.getString("voiceResult"));
                        intent1.setPackage(getPackageName());
                        // Setting both package and component makes the broadcast explicit, so only
                        // SKReceiver receives it.
                        intent1.setComponent(new ComponentName(getPackageName(), "cn.calnovo.karaoke.box.voice.sk.SKReceiver"));
                        sendBroadcast(intent1);
                    }else{
                        FileLogger.getInstance().log("语音唤醒：没有语音参数传入");
                    }
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            Logger.error(e.toString());
        }
        return START_NOT_STICKY;
    }
}
