/*
 * Reacts to removable storage being mounted, unmounted or ejected by asking the MusicFileManager
 * singleton to re-read storage; any other action is ignored.
 */
package cn.calnovo.karaoke.box.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calnovo.karaoke.box.storage.MusicFileManager;

/**
 * U 盘 / SD 卡挂载、卸载：重新读取存储器并同步本地歌曲。
 */
public class MediaMountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            // The second argument is false on mount and true on unmount or eject, so
            // MusicFileManager can tell a volume arriving from one leaving.
            MusicFileManager.getInstance().storageInitial(context, false);
        } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
            MusicFileManager.getInstance().storageInitial(context, true);
        }
    }
}
