/*
 * Parses a JSON push payload and turns its fun code into app actions: MainService intents,
 * EventBus events, play-list edits, toasts or injected key presses. Messages carrying both
 * deviceId and messageId are dropped when they target another device or repeat one of the last 100
 * ids; messages missing either field skip that filter. DefaultGate gets first refusal on every
 * message, and any exception during parsing or dispatch is caught and logged, which aborts only
 * that message. The instance keeps the recent-id window and the time of the last accepted top-play
 * order, so both only work if the same handler is reused.
 */
package cn.calnovo.karaoke.box.push2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.gate.DefaultGate;
import cn.calnovo.karaoke.box.gate.KeyGate;
import cn.calnovo.karaoke.box.model.event.EventAddPlayList;
import cn.calnovo.karaoke.box.model.event.EventDialog;
import cn.calnovo.karaoke.box.model.event.EventKeyFunction;
import cn.calnovo.karaoke.box.model.event.EventOrderSong;
import cn.calnovo.karaoke.box.model.event.EventPageOpen;
import cn.calnovo.karaoke.box.model.event.EventPayStatus;
import cn.calnovo.karaoke.box.model.event.EventRecorder;
import cn.calnovo.karaoke.box.model.event.EventToggleStar;
import cn.calnovo.karaoke.box.model.event.EventUserOffline;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.player.core.PlayerController;
import cn.calnovo.karaoke.box.service.MainService;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.ConfigHolder;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.KeySender;
import cn.calnovo.karaoke.box.utils.ToastUtils;
import cn.calnovo.karaoke.opera.R;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnovo.sdk.view.danmu.DanmuBean;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PushMessageHandler {
  /**
   * Insertion-ordered, so the first entry is always the oldest id; seeing an id again does not
   * move it to the end.
   */
  private Map<String, Boolean> recentMessageIds = new LinkedHashMap<>();
  /**
   * Time of the last accepted top-play order (fun 21); it starts at 0, so the first order always
   * passes.
   */
  private long lastOrderTime;


  /**
   * Records the id and returns false the first time it is seen, true on repeats; a null id is
   * never a duplicate and is not stored. Once 100 ids are held, the oldest is evicted before the
   * new one goes in: the 101st distinct id pushes out the 1st, which would then count as new
   * again.
   */
  private boolean isDuplicateMessage(String messageId) {
    if (messageId == null) {
      return false;
    }
    boolean isDuplicate = false;
    if (recentMessageIds.get(messageId) != null && recentMessageIds.get(messageId)) {
      isDuplicate = true;
    } else {
      // 检查并限制哈希表大小
      if (recentMessageIds.size() >= 100) {
        // 移除最旧的一条消息 ID
        String oldestMessageId = recentMessageIds.entrySet().iterator().next().getKey();
        recentMessageIds.remove(oldestMessageId);
      }

      // 添加新消息 ID
      recentMessageIds.put(messageId, true);
    }

    return isDuplicate;
  }

  /**
   * Only called with a non-empty deviceId, so equals always has a receiver.
   */
  private boolean isCurrentDevice(String deviceId) {
    return deviceId.equals(DeviceIdProvider.getInstance().getDeviceId());
  }

  public void handleMessage(Context context, String pushData) {
    try {
      JSONObject body = JSON.parseObject(pushData);
      String deviceId = body.getString("deviceId");
      String messageId = body.getString("messageId");
      // The device and duplicate filter runs only when both fields are present, so a payload
      // without a messageId is never deduplicated.
      if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(messageId)) {
        if (!isCurrentDevice(deviceId) || isDuplicateMessage(messageId)) {
          return;
        }
      }

      Integer function = body.getInteger("fun");
      Log.d("pushFunction:", "" + function);
      // A missing fun ends handling silently, after the log line above.
      if (function == null) {
        return;
      }
      // The gate can consume the message before any built-in handling runs.
      if (DefaultGate.instance().interceptPush(context, function, pushData)) {
        return;
      }
      Intent intent;
      switch (function) {
        // Codes 0 and 2 send MainService the same ACTION_GET_CONFIGER intent; codes 10 and 3 are
        // accepted but do nothing.
        case 0:
          intent = new Intent(context, MainService.class);
          intent.setAction("ACTION_GET_CONFIGER");
          intent.putExtra("ACTION_GET_CONFIGER_TYPE",
              "ACTION_UPDATE_APPLICATION");
          context.startService(intent);
          break;
        case 10:
          break;
        case 2:
          intent = new Intent(context, MainService.class);
          intent.setAction("ACTION_GET_CONFIGER");
          intent.putExtra("ACTION_GET_CONFIGER_TYPE",
              "ACTION_UPDATE_APPLICATION");
          context.startService(intent);
          break;
        case 3:
          break;
        // Orders the song described by the MusicInfo JSON string at target.jumpuri.params, marked
        // with setWechat(true). A missing target or jumpuri throws and is logged by the outer
        // catch.
        case 4: {
          JSONObject uri = body.getJSONObject("target")
              .getJSONObject("jumpuri");
          String params = uri.getString("params");
          MusicInfo musicInfo = JSON.parseObject(params, MusicInfo.class);
          EventOrderSong eventOrderSong = new EventOrderSong(musicInfo);
          eventOrderSong.setWechat(true);
          EventBus.getDefault().post(eventOrderSong);
          break;
        }
        case 5:
          EventBus.getDefault().post(new EventKeyFunction(10));
          break;
        case 6:
          // Play/pause is forwarded only when the config allows it.
          if (ConfigHolder.getInstance().canPlayPause()) {
            EventBus.getDefault().post(new EventKeyFunction(2));
          }
          break;
        case 7:
          EventBus.getDefault().post(new EventKeyFunction(5));
          break;
        case 8:
          EventBus.getDefault().post(new EventKeyFunction(1));
          break;
        // Code 9 refreshes the user like code 11 and also posts pay status 1.
        case 9:
          intent = new Intent(context, MainService.class);
          intent.setAction("ACTION_GETUSER");
          context.startService(intent);

          EventBus.getDefault().post(new EventPayStatus(1));
          break;
        case 11:
          intent = new Intent(context, MainService.class);
          intent.setAction("ACTION_GETUSER");
          context.startService(intent);
          break;
        // Looks up the song by the uuid in target and calls onSongRemoved with its serial number,
        // then shows a toast and tracks a set-top event. An unknown uuid does nothing, and ending
        // with return has the same effect as break here.
        case 12: {
          NormalPlayList playList = NormalPlayList.getInstance();
          String uuid = body.getString("target");
          MusicListInfoBean.MusicInfo songInfo = playList.findMusicInfo(uuid);
          if (songInfo != null) {
            playList.onSongRemoved(songInfo.getSerialNo());
            ToastUtils.showToastFormat(R.string.song_priority_update, songInfo.getNameNorm());
            TrackManager.getInstance().trackEvent(TrackType.song_settop, songInfo.getSerialNo());
          }
        }
        return;
        // Removes the queued song whose serial number is the target string.
        case 13:
          NormalPlayList playList = NormalPlayList.getInstance();
          playList.removeBySerialNo(body.getString("target"));
          break;
        // Code 14 is a remote-control channel in which target.model picks danmu, key control,
        // recorder, music control or star toggle, and unknown models are ignored. Branches that
        // post their own event return directly; the others leave an object in eventBase for the
        // single post after the switch. A missing model makes the string switch throw, which the
        // outer catch logs.
        case 14:
          JSONObject target = body.getJSONObject("target");
          if (target == null) {
            return;
          }
          String model = target.getString("model");
          Object eventBase = null;
          int keyCode = -1;
          switch (model) {
            case "danmu":
              // A danmu that parses to null is dropped.
              DanmuBean danmuBean = JSON.parseObject(target.getString("danmu"), DanmuBean.class);
              if (danmuBean == null) {
                return;
              }
              eventBase = danmuBean;
              break;
            case "control":
              // Function 0 posts a key function instead of a key press; 1 to 9 map to standard
              // Android key codes, and 10 and 11 choose a code by device type. Unmapped functions
              // leave keyCode at -1, so nothing is sent.
              switch (target.getIntValue("function")) {
                case 0:
                  EventBus.getDefault().post(new EventKeyFunction(29));
                  return;
                case 1:
                  keyCode = KeyEvent.KEYCODE_DPAD_UP;
                  break;
                case 2:
                  keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                  break;
                case 3:
                  keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                  break;
                case 4:
                  keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                  break;
                case 5:
                  keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                  break;
                case 6:
                  keyCode = KeyEvent.KEYCODE_BACK;
                  break;
                case 7:
                  keyCode = KeyEvent.KEYCODE_MENU;
                  break;
                case 8:
                  keyCode = KeyEvent.KEYCODE_VOLUME_UP;
                  break;
                case 9:
                  keyCode = KeyEvent.KEYCODE_VOLUME_DOWN;
                  break;
                case 10:
                  if (DeviceIdProvider.getInstance().getDeviceType() == 3) {
                    keyCode = 393;
                  } else {
                    keyCode = 136;
                  }
                  break;
                case 11:
                  if (DeviceIdProvider.getInstance().getDeviceType() == 3) {
                    keyCode = 394;
                  } else {
                    keyCode = 137;
                  }
                  break;
              }
              // KeyGate can swallow the key before KeySender injects it.
              if (keyCode != -1 && !KeyGate.getInstance().interceptKey(context, keyCode)) {
                KeySender.getInstance().sendKey(keyCode);
              }
              return;
            case "recorder":
              // Functions 1 and 2 open or stop the recorder dialog, and 3 to 6 post recorder
              // actions. Any other function leaves eventBase null and ends handling.
              switch (target.getIntValue("function")) {
                case 1:
                  eventBase = new EventDialog(EventDialog.DIALOG_RECORDER);
                  break;
                case 2:
                  eventBase = new EventDialog(EventDialog.DIALOG_RECORDER_STOP);
                  break;
                case 3:
                  eventBase = new EventRecorder(EventRecorder.RECORDER_AGAIN);
                  break;
                case 4:
                  eventBase = new EventRecorder(EventRecorder.RECORDER_CANCLE);
                  break;
                case 5:
                  eventBase = new EventRecorder(EventRecorder.RECORDER_lISTEN);
                  break;
                case 6:
                  eventBase = new EventRecorder(EventRecorder.RECORDER_SHARED);
                  break;
              }
              if (eventBase == null) {
                return;
              }
              break;
            case "musicControl":
              int key = -1;
              // Functions 1 to 14 translate to EventKeyFunction codes, and only key values above 0
              // are posted.
              switch (target.getIntValue("function")) {
                case 1:
                  key = 3;
                  break;
                case 2:
                  key = 4;
                  break;
                case 3:
                  key = 2;
                  break;
                case 4:
                  key = 27;
                  break;
                case 5:
                  key = 28;
                  break;
                case 6:
                  key = 5;
                  break;
                case 7:
                  key = 1;
                  break;
                case 8:
                  key = 10;
                  break;
                case 9:
                  key = 39;
                  break;
                case 10:
                  key = 34;
                  break;
                case 11:
                  key = 33;
                  break;
                case 12:
                  key = 8;
                  break;
                case 13:
                  key = 40;
                  break;
                case 14:
                  key = 41;
                  break;
                // Key stays -1 on this path, so the post below is skipped; the toggle targets the
                // MusicInfo that PlayerController reports as current.
                case 15:
                  // 收藏切换只发事件，不发按键
                  MusicInfo musicInfo = PlayerController.getInstance().getCurrentMusicInfo();
                  EventToggleStar event = new EventToggleStar(musicInfo);
                  EventBus.getDefault().post(event);
                  break;
              }
              if (key > 0) {
                EventBus.getDefault().post(new EventKeyFunction(key));
              }
              return;
            case "musicStarToggle":
              // Unlike music-control function 15, this toggles the star on the song given in
              // target.jumpuri.params, not on the one playing.
              JSONObject obj = target.getJSONObject("jumpuri");
              MusicInfo musicInfo = JSON.parseObject(obj.getString("params"), MusicInfo.class);
              eventBase = new EventToggleStar(musicInfo);
              break;
            default:
              return;
          }
          EventBus.getDefault().post(eventBase);
          break;
        case 18:
          EventBus.getDefault().post(new EventUserOffline());
          break;
        case 16:
          EventBus.getDefault().post(new EventKeyFunction(38));
          break;
        case 21:
          // 3 秒内重复的置顶点歌不再处理
          if ((System.currentTimeMillis() - lastOrderTime) >= 3000) {
            JSONObject singInfo = body.getJSONObject("target");
            JSONObject urlInfo = singInfo.getJSONObject("jumpuri");
            String pa = urlInfo.getString("params");
            MusicInfo musicInfoT = JSON.parseObject(pa, MusicInfo.class);
            EventOrderSong eventOrder = new EventOrderSong(EventOrderSong.OrderType.TOP_PLAY,
                musicInfoT);
            eventOrder.setWechat(true);
            EventBus.getDefault().post(eventOrder);
            lastOrderTime = System.currentTimeMillis();
          }
          break;
        case 23:
          // Opens the page named by pageCode and pageName in target.
          JSONObject singInfo = body.getJSONObject("target");
          String pageCode = singInfo.getString("pageCode");
          String pageName = singInfo.getString("pageName");
          EventBus.getDefault().post(new EventPageOpen(pageCode, pageName));
          break;
        case 24:
          // Adds the play list identified by ns and id for the user given in userUuid.
          JSONObject songTarget = body.getJSONObject("target");

          String ns = songTarget.getString("ns");
          String playListId = songTarget.getString("id");
          String userId = songTarget.getString("userUuid");

          EventBus.getDefault().post(new EventAddPlayList(ns, playListId, userId, 1));
          break;
        // Unknown codes show the notice_need_update_to_use toast.
        default:
          ToastUtils.showToast(R.string.notice_need_update_to_use);
          break;
      }
    } catch (Exception e) {
      // Parse failures and missing fields in any branch end up here and are only logged.
      Logger.d(e.toString());
    }
  }
}
