package cn.calnovo.karaoke.box.fragment;

import cn.calnovo.karaoke.box.fragment.base.BaseMineFragment;

/**
 * @Description: 我的fragment
 */
public class MineFragmentEdition extends BaseMineFragment {
}
