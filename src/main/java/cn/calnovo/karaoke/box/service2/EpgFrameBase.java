/*
 * Prepares cached data for startup on top of the push and analytics controller. getFragmentTitles
 * fills the inherited menuIndexMap once, mapping fragment class names to title string resources.
 * cacheImages deletes near-empty files from Glide's photo cache dir. It then copies every public
 * static final raw resource into ImageCache. cacheEpgFrame seeds the EasyHttp RxCache with an
 * EpgFrame parsed from an asset. It does this only when the cache has no entry for the key, so a
 * stored response is not overwritten.
 */
package cn.calnovo.karaoke.box.service2;

import android.content.Context;

import cn.calnovo.karaoke.box.R;
import cn.calnovo.karaoke.box.api.ApiConfig;
import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.fragment.MusicStarFrameFragment;
import cn.calnovo.karaoke.box.fragment.OperaCategoryEditFragment;
import cn.calnovo.karaoke.box.fragment.PlayHistoryFrameFragment;
import cn.calnovo.karaoke.box.fragment.PlayListFrameFragment;
import cn.calnovo.karaoke.box.model.net.EpgFrame;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.danikula.videocache.strategy.Strategy;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.sdk.util.StreamUtil;
import com.calnovo.sdk.util.ResourceUtils;
import com.calnovo.sdk.util.image.ImageCache;
import com.zhouyou.http.EasyHttp;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

public class EpgFrameBase extends ChannelSetInterface2 {

    public EpgFrameBase() {
    }

    @Override
    public Strategy getCacheStrategy() {
        return Strategy.With;
    }

    public Map<String, Integer> getFragmentTitles() {

        // The map is filled only while empty. Later calls return the same map, and if other
        // entries are already present these four are not added.
        if (menuIndexMap.isEmpty()) {

            menuIndexMap.put(PlayListFrameFragment.class.getName(), cn.calnovo.karaoke.opera.R.string.fragment_songchoosed_title);
            menuIndexMap.put(PlayHistoryFrameFragment.class.getName(), cn.calnovo.karaoke.opera.R.string.fragment_songhistory_title);
            menuIndexMap.put(MusicStarFrameFragment.class.getName(), cn.calnovo.karaoke.opera.R.string.fragment_songstar_title);
            menuIndexMap.put(OperaCategoryEditFragment.class.getName(), cn.calnovo.karaoke.opera.R.string.fragment_edit_opera_title);

        }


        return menuIndexMap;
    }

    public void cacheImages(Context context) {

        try {
            // 删除无效的缓存图片
            File[] photos = Glide.getPhotoCacheDir(context).listFiles();
            // listFiles returns null when the directory cannot be listed. The loop then throws,
            // and the outer catch only logs it, so the raw-resource step still runs.
            for (File photo : photos) {

                // Files under 5 bytes count as broken, for example a 0-byte partial download, and
                // are deleted.
                if (photo.length() < 5) {
                    photo.delete();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reflection over the generated R.raw class yields one field per raw resource.
            Field[] fields = R.raw.class.getFields();

            for (Field field : fields) {

                // Each resource has its own try, so one failing resource is logged and the rest
                // are still cached.
                try {
                    int modifiers = field.getModifiers();
                    boolean isPublic = Modifier.isPublic(modifiers);
                    boolean isStatic = Modifier.isStatic(modifiers);
                    boolean isFinal = Modifier.isFinal(modifiers);
                    if (isPublic && isStatic && isFinal) {
                        // The cache URL is IMAGE_URL_PREFIX plus the field name with "opera_"
                        // removed plus ".png"; e.g. field opera_abc gives prefix + "abc.png". The
                        // resource id is looked up again by name in the app package rather than
                        // read from the field.
                        ImageCache.getInstance().put(context.getApplicationContext(), ApiConfig.IMAGE_URL_PREFIX + field.getName().replace("opera_", "") + ".png",
                                context.getResources().openRawResource(ResourceUtils.getResourceId(context.getApplicationContext(), context.getApplicationContext().getPackageName(), field.getName(), "raw")));
                    }
                } catch (Exception innerE) {
                    com.orhanobut.logger.Logger.w("IMAGE_CACHE_FLAG:" + innerE.toString());
                }
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.w("IMAGE_CACHE_FLAG-->Exception:" + e.toString());
        }


    }

    @Override
    protected void cacheEpgFrame(Context context, String frameName) {
        super.cacheEpgFrame(context, frameName);
        // 写入数据
        String key = ApiManager.getInstance().buildCacheKey("home/frame/tab", null, "87b3680e-cc42-4df7-b8f0-2dc811046ca4");

        if (!EasyHttp.getRxCache().getCacheCore().containsKey(key)) {

            // Reads from assets/epg/<frameName>.
            String path = "epg" + File.separator + frameName;

            List<EpgPage> pages = null;
            InputStream assetsFile = null;
            try {
                assetsFile = context.getAssets().open(path);
                pages = JSON.parseArray(StreamUtil.readString(assetsFile), EpgPage.class);
            } catch (Exception e) {
                com.orhanobut.logger.Logger.e(e.toString());
            } finally {
                StreamUtil.closeQuietly(assetsFile);
            }
            // A missing asset or bad JSON leaves pages null, so nothing is saved and a later call
            // will try again.
            if (pages != null) {
                EpgFrame frame = new EpgFrame();
                frame.setTabs(pages);
                EasyHttp.getRxCache().getCacheCore().save(key, frame);
            }

        }
    }


}
