/*
 * Receives voice commands as start intents, moves the service to the foreground, and turns the
 * intent extras into a JSON list of VoiceResultBean for XiajieVoiceSender.dispatch. The "common"
 * extra selects the path: "search" builds song and singer search entries, while "control" builds
 * one entry, either from an action name through XiajieAction or from a song index. A search that
 * arrives before DeviceIdProvider is initialized is wrapped and handed to SplashActivity instead.
 * Every path returns START_NOT_STICKY.
 */
package cn.calnovo.karaoke.box.voice.xiajie;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.activity.SplashActivity;
import cn.calnovo.karaoke.box.app.ActivityStack;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.voice.model.MediaSeasonsBean;
import cn.calnovo.karaoke.box.voice.model.VoiceResultBean;
import cn.calnovo.karaoke.opera.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class XiajieVoiceService extends Service {

    /**
     * Returns null for an empty or unrecognised action so the caller can drop the intent.
     * Otherwise the bean carries the action's context and code; for example "Pause" gives context
     * MUSIC_CONTROL and params "8".
     */
    private VoiceResultBean buildVoiceResult(String action) {
        XiajieAction xiajieAction = XiajieAction.getAction(action);
        VoiceResultBean bean = null;
        if (xiajieAction != null) {
            bean = new VoiceResultBean();
            bean.setClientContext(xiajieAction.getContext());
            bean.setParams(xiajieAction.getFunCode());
        }
        return bean;
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so clients can only start this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no command, so the service returns before going to the foreground.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle("").setContentText("");
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher));

        // On API 26 and above a notification needs a channel, so a low-importance channel is
        // created and the builder is tied to its id before startForeground runs.
        if (Build.VERSION.SDK_INT >= 26) {
            String id = "notify_id";
            builder.setChannelId(id);
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel
                    (id, "Calnovo", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
        // This runs before the extras are read, so even an intent with an unknown "common" value
        // puts the service in the foreground.
        startForeground(1, builder.build());

        //分发操作
        Log.e("xxstest", "-----------------");

        List<VoiceResultBean> beans;
        VoiceResultBean bean;
        String json;

        String common = intent.getStringExtra("common");
        if ("search".equals(common)) {
            String singerName = intent.getStringExtra("singerName");
            String songName = intent.getStringExtra("songName");
            beans = new ArrayList<>();
            // The song entry is added before the singer entry, so when both are given the first
            // element is MUSIC_SEARCH. The splash path below inspects only that first element.
            if (!TextUtils.isEmpty(songName)) {
                bean = new VoiceResultBean();
                bean.setClientContext("MUSIC_SEARCH");
                bean.setParams(songName);
                beans.add(bean);
            }
            if (!TextUtils.isEmpty(singerName)) {
                bean = new VoiceResultBean();
                bean.setClientContext("ACTOR_SEARCH");
                bean.setParams(singerName);
                beans.add(bean);
            }

            json = JSON.toJSONString(beans);
            // Failures while launching or dispatching the search are logged, and the service still
            // returns normally.
            try {
                if (!DeviceIdProvider.getInstance().isInitialized()) {

                    // Every open activity is finished before the list is checked, so this happens
                    // even when both names are empty and nothing is launched.
                    ActivityStack.getInstance().finishAll();
                    Intent intent1 = new Intent(this, SplashActivity.class);
                    // Parsing the JSON just built gives back the same entries. An empty list,
                    // which occurs when neither name was supplied, ends the request here.
                    beans = JSON.parseArray(json, VoiceResultBean.class);
                    if (beans == null || beans.size() == 0) {
                        return START_NOT_STICKY;
                    }
                    bean = beans.get(0);
                    String clientContext = bean.getClientContext();
                    if ("ACTOR_SEARCH".equals(clientContext) || "MUSIC_SEARCH".equals(clientContext)) {
                        JSONObject object = new JSONObject();
                        object.put("version", 0);
                        object.put("function", "skVoice");
                        object.put("data", JSON.toJSON(beans));
                        // Starting an activity from a Service context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("data", object.toJSONString());
                        startActivity(intent1);
                    }

                } else {
                    XiajieVoiceSender.getInstance().dispatch(json);
                }
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        } else if ("control".equals(common)) {
            String action = intent.getStringExtra("action");
            // An action name takes precedence; PlaySongIndex is read only when the action is
            // empty.
            if (StringUtil.isNotEmpty(action)) {
                bean = buildVoiceResult(action);
                if (bean == null) {
                    return START_NOT_STICKY;
                }
                beans = new ArrayList<>();
            } else if (StringUtil.isNotEmpty(intent.getStringExtra("PlaySongIndex"))) {
                String PlaySongIndex = intent.getStringExtra("PlaySongIndex");

                MediaSeasonsBean mediaSeasonsBean = new MediaSeasonsBean();
                mediaSeasonsBean.topPlay = true;
                // A non-numeric index makes parseInt throw NumberFormatException. For "3", the
                // params hold a MediaSeasonsBean with position 3 and topPlay true.
                mediaSeasonsBean.position = Integer.parseInt(PlaySongIndex);
                bean = new VoiceResultBean();
                bean.setClientContext("MEDIA_SEASONS");
                bean.setParams(JSON.toJSONString(mediaSeasonsBean));
                beans = new ArrayList<>();

            } else {
                return START_NOT_STICKY;
            }
            beans.add(bean);
            json = JSON.toJSONString(beans);
            XiajieVoiceSender.getInstance().dispatch(json);
        }

        return START_NOT_STICKY;
    }


}
