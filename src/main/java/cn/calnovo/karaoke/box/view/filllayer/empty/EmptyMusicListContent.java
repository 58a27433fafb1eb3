/*
 * Fill content for an empty song list: it inflates a layout with a button that opens
 * MusicSearchFragment and hands that button to the layer as its focus view.
 */
package cn.calnovo.karaoke.box.view.filllayer.empty;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnovo.karaoke.box.activity.base.BaseActivity;
import cn.calnovo.karaoke.box.fragment.MusicSearchFragment;
import cn.calnovo.karaoke.box.view.filllayer.FillContent;
import cn.calnovo.karaoke.opera.R;

public class EmptyMusicListContent implements FillContent {

    private String notice;
    private View goChannelButton;

    public EmptyMusicListContent() {
    }


    @Override
    public View getView() {
        // Valid only after createView; UniformFillLayer calls getView right after createView and
        // makes this button the default focus view.
        return goChannelButton;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        // attachToRoot is false because UniformFillLayer adds the returned root itself.
        View root = LayoutInflater.from(context).inflate(R.layout.filllayer_empty_music_list, parent, false);
        goChannelButton = root.findViewById(R.id.view_emptymusic_gochannel);
        if (!TextUtils.isEmpty(notice)) {
            TextView tvNotice = root.findViewById(R.id.tv_filllayer_notice);
            tvNotice.setText(notice);
        }
        goChannelButton.setOnClickListener(v -> {
            // Navigation happens only when the view's context is a BaseActivity.
            if (v.getContext() instanceof BaseActivity) {
                ((BaseActivity) v.getContext()).startPage(MusicSearchFragment.class);
            }
        });
        return root;
    }

    @Override
    public void recycle() {
    }
}
