/*
 * Request view that also exposes the BaseFragment hosting it.
 */
package cn.calnovo.karaoke.box.mvp;

import cn.calnovo.karaoke.box.fragment.base.BaseFragment;

public interface BaseFragmentView extends RequestView {
    BaseFragment getFragment();
}
