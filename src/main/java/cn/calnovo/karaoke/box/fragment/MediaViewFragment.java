/*
 * A media view fragment whose only override, onPlayingChanged, just forwards to the base class.
 */
package cn.calnovo.karaoke.box.fragment;

import cn.calnovo.karaoke.box.fragment.base.MediaViewFragmentBase;

public class MediaViewFragment extends MediaViewFragmentBase {
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        super.onPlayingChanged(isPlaying);
    }
}
