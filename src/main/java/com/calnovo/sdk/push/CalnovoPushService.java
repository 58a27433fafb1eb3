/*
 * Base Android service that receives MPush intents and acts on them by their action. A received
 * message is acknowledged when it carries a positive id, then decoded as UTF-8 JSON. Its msgType
 * sends it either to onMessage, which gets a new intent holding the content under MESSAGE_BODY, or
 * to onNotification. Subclasses supply onMessage and onKickUser, and each start returns
 * START_NOT_STICKY.
 */
package com.calnovo.sdk.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.mpush.api.Constants;
import com.mpush.api.push.MsgType;
import com.mpush.client.MPush;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CalnovoPushService extends Service {
    public static final String MESSAGE_BODY = "body";

    /**
     * The payload is JSON whose "content" field is itself a JSON string; title, content, ticker,
     * nid and extras are read from that inner object, with nid defaulting to 1. Any parse failure
     * is printed and yields null.
     */
    protected NotificationDO getNotification(String notification){
        try {
            JSONObject obj = new JSONObject(notification);
            JSONObject objData = new JSONObject(obj.optString("content"));
            NotificationDO notificationDO = new NotificationDO();
            notificationDO.setContent(objData.optString("content"));
            notificationDO.setTitle(objData.optString("title"));
            notificationDO.setTicker(objData.optString("ticker"));
            notificationDO.setNid(objData.optInt("nid",1));
            notificationDO.setExtras(objData.optJSONObject("extras"));
            return notificationDO;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only started, never bound: binding is refused by returning null.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onKickUser(Context context, Intent intent);

    protected abstract void onMessage(Context context, Intent intent);

    /**
     * Reads the same push_message bytes as the message path; an empty payload returns early.
     */
    protected void onNotification(Context context, Intent intent){
        byte[] content = intent.getByteArrayExtra("push_message");
        String strJson = new String(content, Constants.UTF_8);
        if(TextUtils.isEmpty(strJson)){
            return;
        }
        getNotification(strJson);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a null action ends the start without any work.
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        String action = intent.getAction();
        if (action == null) {
            return Service.START_NOT_STICKY;
        }

        switch (action){
            case "com.mpush.MESSAGE_RECEIVED":
                byte[] content = intent.getByteArrayExtra("push_message");
                int id = intent.getIntExtra("push_message_id", 0);
                String strJson = new String(content, Constants.UTF_8);
                // 消息带有push_message_id时进行ACK
                if (id > 0) {
                    MPush.I.ack(id);
                }
                // The ack above is sent before this check, so even an empty payload is
                // acknowledged.
                if (TextUtils.isEmpty(strJson)) {
                    break;
                }
                try {
                    JSONObject jsonObject = new JSONObject(strJson);
                    // getInt throws JSONException when msgType is missing or not numeric, and
                    // getString below does the same for a missing content; the catch prints it and
                    // the message is dropped.
                    int msgType = jsonObject.getInt("msgType");
                    // 接收到的是消息
                    if (msgType == MsgType.MESSAGE.getValue()) {
                        Intent newIntent = new Intent();
                        newIntent.putExtra(MESSAGE_BODY, jsonObject.getString("content"));
                        onMessage(
                                this,
                                newIntent);
                    } else if (msgType == MsgType.NOTIFICATION.getValue()) { // 接收到的是通知

                        // The received intent is passed on unchanged, so the handler reads the raw
                        // push_message bytes itself.
                        onNotification(this, intent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "com.mpush.HANDSHAKE_OK":
                // Defaults to 0 when the extra is absent; the value is only logged.
                int heartbeat = intent.getIntExtra("heartbeat", 0);
                Log.d("MPUSH握手成功, 心跳:", heartbeat + "");
                break;
            case "com.mpush.KICK_USER":
                onKickUser(this, intent);
                break;
        }
        // Unknown actions fall through to here as well, with nothing done.
        return Service.START_NOT_STICKY;
    }
}
