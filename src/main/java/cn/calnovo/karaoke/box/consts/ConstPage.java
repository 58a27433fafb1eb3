/*
 * Maps four-digit page codes to the Fragment classes that show them, so a code string can be
 * turned into a navigation target and a class back into its code. Lookups in both directions scan
 * values() in declaration order, and the first matching constant wins. A few constants load their
 * class by name while the enum initializes. When that load fails, they fall back to a default
 * class or to null, and every lookup tolerates that null.
 */
package cn.calnovo.karaoke.box.consts;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.fragment.AboutFragment;
import cn.calnovo.karaoke.box.fragment.ActorCategoryFragment;
import cn.calnovo.karaoke.box.fragment.ActorStarFragment2;
import cn.calnovo.karaoke.box.fragment.ActorsFragment;
import cn.calnovo.karaoke.box.fragment.AliMineMusicsFragment;
import cn.calnovo.karaoke.box.fragment.AppUpdateFragment;
import cn.calnovo.karaoke.box.fragment.CampaignFragment;
import cn.calnovo.karaoke.box.fragment.CardRechargeFragment;
import cn.calnovo.karaoke.box.fragment.CommonVideoFragment;
import cn.calnovo.karaoke.box.fragment.DeviceDisableFragment;
import cn.calnovo.karaoke.box.fragment.FeedBackFragment;
import cn.calnovo.karaoke.box.fragment.FreeGetVipFragment;
import cn.calnovo.karaoke.box.fragment.HomeFragment;
import cn.calnovo.karaoke.box.fragment.MediaEffectFragment;
import cn.calnovo.karaoke.box.fragment.MessageDetailFragment;
import cn.calnovo.karaoke.box.fragment.MessagesFragment;
import cn.calnovo.karaoke.box.fragment.MineFragment;
import cn.calnovo.karaoke.box.fragment.MusicBannerFragment;
import cn.calnovo.karaoke.box.fragment.MusicCardFragment;
import cn.calnovo.karaoke.box.fragment.MusicCategoryFragment;
import cn.calnovo.karaoke.box.fragment.MusicIntroRecommendFragment;
import cn.calnovo.karaoke.box.fragment.MusicIntroduceFragment;
import cn.calnovo.karaoke.box.fragment.MusicListPlayFragment;
import cn.calnovo.karaoke.box.fragment.MusicLocalFragment;
import cn.calnovo.karaoke.box.fragment.MusicSearchFragment;
import cn.calnovo.karaoke.box.fragment.MusicStarFragment;
import cn.calnovo.karaoke.box.fragment.MusicsFragment;
import cn.calnovo.karaoke.box.fragment.MyPrizeFragment;
import cn.calnovo.karaoke.box.fragment.MyRecordsFragment;
import cn.calnovo.karaoke.box.fragment.OperaCategoryEditFragment;
import cn.calnovo.karaoke.box.fragment.PaymentFragment;
import cn.calnovo.karaoke.box.fragment.PlayHistoryFragment;
import cn.calnovo.karaoke.box.fragment.PlayListFragment;
import cn.calnovo.karaoke.box.fragment.PlayerFragment;
import cn.calnovo.karaoke.box.fragment.ProductDetailFragment;
import cn.calnovo.karaoke.box.fragment.PurchaseRecordFragment;
import cn.calnovo.karaoke.box.fragment.RecommendFragment;
import cn.calnovo.karaoke.box.fragment.SettingsFragment;
import cn.calnovo.karaoke.box.fragment.SongListStarFragment;
import cn.calnovo.karaoke.box.fragment.SplashFragment;
import cn.calnovo.karaoke.box.fragment.VipTransferFragment;
import cn.calnovo.karaoke.box.fragment.base.BaseFragment;

/**
 * 页面编码与Fragment的对应关系，0001 为根页面
 */
public enum ConstPage {
    //播放器
    PLAYER("0002", PlayerFragment.class),
    /**
     * 0003 and 0015 share MusicSearchFragment, and 0035 can fall back to it. classToPageCode on
     * that class therefore yields 0003, the first one declared.
     */
    SONG_CHANNEL("0003", MusicSearchFragment.class),
    PLAY_LIST("0004", PlayListFragment.class),
    PLAY_HISTORY("0005", PlayHistoryFragment.class),
    MINE_MSG("0007", MessagesFragment.class),
    SETTING("0008", SettingsFragment.class),
    MINE("0009", MineFragment.class),
    MINE_RECORDS("0010", MyRecordsFragment.class),
    SETTING_ABOUT_BOX("0012", AboutFragment.class),
    MINE_PAY("0013", PaymentFragment.class),
    MINE_MUSIC_LOCAL("0014", MusicLocalFragment.class),
    MUSIC_SEARCH("0015", MusicSearchFragment.class),
    ACTOR_CATE("0017", ActorCategoryFragment.class),
    ACTORS_SEARCH("0018", ActorsFragment.class),
    MUSIC_CATE("0019", MusicCategoryFragment.class),
    CIBN("0020", SplashFragment.class),
    MINE_MSG_DETAIL("0021", MessageDetailFragment.class),
    MUSIC_LIST("0022", MusicsFragment.class),
    /**
     * 0023 and 0024 share one class, so the reverse lookup of RecommendFragment gives 0023 and
     * never 0024.
     */
    MUSIC_RANK("0023", RecommendFragment.class),
    MUSIC_RECOMMEND("0024", RecommendFragment.class),
    BOX_FORBIDDEN("0025", CampaignFragment.class),
    PLAY_COMMON_VIDEO("0026", CommonVideoFragment.class),
    DEVICE_DISABLE("0028", DeviceDisableFragment.class),
    MINE_FEEDBACK("0029", FeedBackFragment.class),
    SET_UPDATE("0030", AppUpdateFragment.class),
    MUSIC_STAR("0033", MusicStarFragment.class),
    ALI_MINE_MUSIC("0034", AliMineMusicsFragment.class),
    /**
     * Resolved once when the enum is first initialized. If the named class cannot be loaded or
     * instantiated, this code maps to MusicSearchFragment instead.
     */
    ALI_MUSIC_SEARCH("0035", resolveClass(
            "cn.calnovo.karaoke.box.fragment.AliMusicSearchFragment", MusicSearchFragment.class)),
    ALI_ACTOR_SEARCK("0036", resolveClass(
            "cn.calnovo.karaoke.box.fragment.AliActorSearchFragment", ActorsFragment.class)),
    MUSIC_BANNER("0037", MusicBannerFragment.class),
    MUSIC_INTRODUCE("0038", MusicIntroduceFragment.class),
    MINE_MY_PRIZE("0040", MyPrizeFragment.class),
    MINE_MY_CARD_RECHARGE("0041", CardRechargeFragment.class),
    PRODUCT_DETAIL("0043", ProductDetailFragment.class),
    /**
     * These four entries pass a null default. When their class cannot be resolved, getClazz
     * returns null and startPage does nothing for the code.
     */
    NEW_TV_PATTIN("0044", resolveClass(
            "cn.calnovo.karaoke.box.fragment.VideoLikeShareFragment", null)),
    NEW_TV_PATTIN_PLAYER("0045", resolveClass(
            "cn.calnovo.karaoke.box.fragment.VideoLikeShareMediaPlayerFragment", null)),
    NEW_TV_PATTIN_SEARCH("0046", resolveClass(
            "cn.calnovo.karaoke.box.fragment.VideoLikeShareSearchFragment", null)),
    NEW_TV_PATTIN_TOP("0047", resolveClass(
            "cn.calnovo.karaoke.box.fragment.VideoLikeShareTopListFragment", null)),
    FREE_VIP_GET("0048", FreeGetVipFragment.class),
    PURCHASE_RECORD("0049", PurchaseRecordFragment.class),
    MEDIA_EFFECT("0050", MediaEffectFragment.class),
    MUSIC_INTRODUCE_RECOMMEND("0053", MusicIntroRecommendFragment.class),
    VIP_TRANSFER("0055", VipTransferFragment.class),
    MY_OPERA("0056", OperaCategoryEditFragment.class),
    OPERA_MUSIC_LIST("0057", MusicCardFragment.class),
    /**
     * Declaration order does not affect lookup by code, since convert compares codes; position
     * matters only when two constants share a class.
     */
    MAIN("0001", HomeFragment.class),
    ACTOR_STAR("0059", ActorStarFragment2.class),
    PLAY_LIST_PAGE("0060", MusicListPlayFragment.class),
    SONG_LIST_STAR("0061", SongListStarFragment.class),
    ;
    /**
     * Four-digit code compared as text, e.g. "0002", so leading zeros are significant.
     */
    private final String code;
    /**
     * Raw type because resolveClass returns an unchecked Class; null for entries whose reflective
     * load failed with a null default.
     */
    private final Class clazz;

    <T extends Fragment> ConstPage(String code, Class<T> clazz) {
        this.code = code;
        this.clazz = clazz;
    }

    /**
     * 按类名加载并实例化页面，失败时返回默认类
     */
    private static Class resolveClass(String name, Class defaultClass) {
        // Runs during enum initialization. forName loads the class and newInstance needs an
        // accessible no-argument constructor; the created object is discarded and only its class
        // is kept.
        try {
            Class<?> clazz = Class.forName(name);
            Object o = clazz.newInstance();
            return o.getClass();
        } catch (Exception e) {
            // Any failure, such as a missing class or a constructor that throws, is logged and
            // swallowed, so enum initialization still completes.
            Logger.e(e.toString());
        }
        return defaultClass;
    }

    public Class getClazz() {
        return clazz;
    }

    public String getCode() {
        return code;
    }

    /**
     * Reverse lookup by fully qualified class name. Returns null for a null argument or when no
     * constant holds that class.
     */
    public static String classToPageCode(Class clz) {
        if (clz != null) {
            for (ConstPage page : values()) {
                // The null check skips constants whose reflective load failed with a null default.
                if (page.getClazz() != null && TextUtils.equals(page.getClazz().getName(), clz.getName())) {
                    return page.getCode();
                }
            }
        }
        return null;
    }

    /**
     * Linear scan over all constants. TextUtils.equals compares character content, so any
     * CharSequence holding "0002" matches PLAYER, while null or an unknown code yields null.
     */
    public static ConstPage convert(CharSequence code) {
        for (ConstPage page : values()) {
            if (TextUtils.equals(page.getCode(), code)) {
                return page;
            }
        }
        return null;
    }

    /**
     * 根据pageCode跳转到指定Fragment界面
     *
     * @param pageCode 页面编码，匹配到页面时跳转
     * @return 始终为false
     */
    public static boolean startPage(BaseFragment baseFragment, CharSequence pageCode) {
        if (baseFragment == null) {
            return false;
        }
        // An unknown code or an unresolved class ends without navigation.
        ConstPage constPage = ConstPage.convert(pageCode);
        if (constPage != null) {
            if (constPage.getClazz() != null) {
                baseFragment.navigateTo(constPage.getClazz());
            }
        }
        // The result is false on every path, whether or not navigation happened, so callers cannot
        // use it to detect success.
        return false;
    }
}
