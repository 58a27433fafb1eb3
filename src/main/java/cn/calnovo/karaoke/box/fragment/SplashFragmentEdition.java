package cn.calnovo.karaoke.box.fragment;

import cn.calnovo.karaoke.box.fragment.base.BaseSplashFragment;

/**
 * 版本启动页
 */
public class SplashFragmentEdition extends BaseSplashFragment {
}
