/*
 * Uses BaseVipFreeGetFragment's behaviour unchanged under this class name.
 */
package cn.calnovo.karaoke.box.fragment;

import cn.calnovo.karaoke.box.fragment.base.BaseVipFreeGetFragment;

public class VipFreeGetFragment extends BaseVipFreeGetFragment {

}
