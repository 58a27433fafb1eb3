/*
 * Receives push deliveries and reduces each one to a single message string for PushHelper. The
 * integer extra "from" selects the source. LAN and self-built pushes pass the "body" extra through
 * unchanged. Umeng pushes parse "body" as JSON, record a click with UTrack, and forward only the
 * custom field.
 */
package cn.calnovo.karaoke.box.service;

import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.push.PushHelper;

import com.calnovo.sdk.util.StringUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengPushIntentService extends UmengMessageService {
    private String TAG = "umengpush";
    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            // A missing "from" extra reads as 0, so an unlabelled intent takes the Umeng parsing
            // path.
            int from = intent.getIntExtra("from",0);

            String message ;
            switch (from) {
                case 1: {
                    Logger.log(TAG + "局域网推送");
                    message = intent.getStringExtra("body");
                }
                    break;
                case 0:
                {
                    Logger.log(TAG + "友盟推送");
                    String msg = intent.getStringExtra("body");
                    // A body that is not valid JSON throws here; the catch at the end swallows it,
                    // and nothing is forwarded.
                    UMessage msg1 = new UMessage(new JSONObject(msg));
                    Logger.log(TAG + "custom=" + msg1.custom);
                    Logger.log(TAG + "title=" + msg1.title);
                    Logger.log(TAG + "text=" + msg1.text);
                    UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg1);
                    message = msg1.custom;
                }
                break;
                case 2:
                {
                    //自建推送
                    Logger.log(TAG + "自建推送");
                    message = intent.getStringExtra("body");
                }
                break;
                // Any other source value is handled like case 0, only without the logging.
                default: {
                    String msg = intent.getStringExtra("body");
                    UMessage msg1 = new UMessage(new JSONObject(msg));
                    UTrack.getInstance(context.getApplicationContext()).trackMsgClick(msg1);
                    message = msg1.custom;
                }
                break;
            }
            // A null or empty result, such as a Umeng message with no custom field, is dropped
            // instead of being handed to PushHelper.
            if (StringUtil.isNotEmpty(message)) {
                PushHelper.getInstance().handleMessage(context, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
