package cn.calnovo.karaoke.box.fragment;

/**
 * @Description: 我的fragment
 */
public final class MineFragment extends MineFragmentEdition {
}
