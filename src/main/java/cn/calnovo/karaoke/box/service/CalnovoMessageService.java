/*
 * Receives push-service messages and forwards any non-empty "body" extra, as raw text, to the
 * shared PushHelper instance.
 */
package cn.calnovo.karaoke.box.service;

import android.content.Context;
import android.content.Intent;

import cn.calnovo.karaoke.box.push.PushHelper;

import com.calnovo.sdk.push.CalnovoPushService;
import com.calnovo.sdk.util.StringUtil;

public class CalnovoMessageService extends CalnovoPushService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        String s = intent.getStringExtra("body");
        // Missing or empty bodies are dropped here, so PushHelper only sees non-empty text.
        if (StringUtil.isNotEmpty(s)) {
            PushHelper.getInstance().handleMessage(context, s);
        }
    }


    @Override
    protected void onKickUser(Context context, Intent intent) {

    }
}
