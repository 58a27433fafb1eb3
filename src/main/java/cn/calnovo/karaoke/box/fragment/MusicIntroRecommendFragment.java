/*
 * Shows one introduction page in one of two layouts. When the picture data carries
 * recommendations, it shows a list of three recommendation entries that open their targets and
 * takes over the focus routes. Otherwise it shows the introduction image and HTML description. It
 * also marks its scene as "recommend" and accepts its arguments through setTag2.
 */
package cn.calnovo.karaoke.box.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.calnovo.karaoke.box.adapter.IntroduceRecommendAdapter;
import cn.calnovo.karaoke.box.databinding.FragmentMusicIntroduceBinding;
import cn.calnovo.karaoke.box.model.net.OttPicBean;

import com.bumptech.glide.Glide;

public class MusicIntroRecommendFragment extends MusicIntroduceFragment {

    @Override
    public void showPicture(OttPicBean bean) {
        if (null != bean) {
            if (!TextUtils.isEmpty(bean.background)) {
                Glide.with(this).load(bean.background).into(getBinding().ivBg);
            }
            // A non-empty recommendation list replaces the introduction panel. Left from the grid
            // and the sidebar's focus route then lead to this list.
            if (bean.recommend != null && bean.recommend.size() > 0) {
                getBinding().llIntroduce.setVisibility(View.INVISIBLE);
                getBinding().layoutRecommend.setVisibility(View.VISIBLE);
                getBinding().lvRecommend.setOnFocusChangeListener(this);
                // The adapter is shown with 3 visible entries.
                getBinding().lvRecommend.setVisibleCountAdapter(new IntroduceRecommendAdapter(getBaseActivity(), bean.recommend), 3);
                getBinding().lvRecommend.setOnItemClickListener((parent, view, position, id) -> {
                    onRecommendItemClick(bean,parent, view, position, id);
                });
                getBinding().fsmContent.setNextFocusLeftId(getBinding().lvRecommend.getId());
                getBinding().pageSidebar.setChildFocusRoute(getBinding().lvRecommend.getId());
            } else {
                getBinding().llIntroduce.setVisibility(View.VISIBLE);
                getBinding().layoutRecommend.setVisibility(View.INVISIBLE);
                // The description is parsed as HTML and set only when it is non-empty.
                Glide.with(this).load(bean.ottPic2).into(getBinding().ivIntroduce);
                if (!TextUtils.isEmpty(bean.description)) {
                    getBinding().tvIntroduce.setText(Html.fromHtml(bean.description));
                }
            }
        }
    }

    private void onRecommendItemClick(OttPicBean bean, AdapterView<?> parent, View view, int position, long id) {
        ((IntroduceRecommendAdapter) getBinding().lvRecommend.getAdapter()).openTarget(bean.recommend.get(position));
    }

    @Override
    public void setTag2(Object tag) {
        // A Bundle tag is used as the fragment's arguments; any other tag goes to the base class.
        if (tag instanceof Bundle) {
            setFragmentArgs((Bundle) tag);
        } else {
            super.setTag2(tag);
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // This is set after super.readArguments, so it overrides any scene the base class
        // assigned.
        messageScene = "recommend";
    }
}
