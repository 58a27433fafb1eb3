/*
 * Binds song rows for a focus-aware multi-column list and wires each whole row for clicks through
 * the base adapter. Each row gets a one-based index with a new mark, then name and singer, then
 * hot and free tags, then a button area. Each optional block sits in a ViewStub. Making a stub
 * visible inflates its layout, which is what makes the inner views reachable by id, and each block
 * is skipped when its stub is not found in the holder.
 */
package cn.calnovo.karaoke.box.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.utils.NumberLimitManager;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnViewBaseAdapter;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

/**
 * 列表循环适配器 <br/>
 *
 */
public class ListPlayAdapter extends FocusStateMultiColumnViewBaseAdapter<MusicListInfoBean.MusicInfo> {

    public ListPlayAdapter(Context context, List<MusicListInfoBean.MusicInfo> items) {
        super(context, items, R.layout.item_list_play);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        super.onBind(holder, viewType, layoutPosition, item);
        bindItemViews(holder, layoutPosition, item);

        // 绑定条目点击
        final View convertView = holder.itemView;
        // The row view is registered with the base adapter's click binding for this
        // layoutPosition.
        innerViewBindClickListener(convertView, convertView, layoutPosition);
    }


    private void bindItemViews(SuperViewHolder holder, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        // The mark stub is handled first, so the index and new-song views exist before the text is
        // set.
        bindMarkStub(holder, layoutPosition, item);
        bindTextViews(holder, item);
        bindTagStub(holder, item);
        bindButtonStub(holder, item);
    }

    private void bindTextViews(SuperViewHolder holder, MusicListInfoBean.MusicInfo item) {
        holder.setTag(R.id.tv_song_name, item.getSerialNo());
        holder.setText(R.id.tv_song_name, item.getNameNorm());

        // A null or empty actor name shows the localized unknown label instead.
        String singerNorm = item.getActorsName();
        // Use TextUtils.isEmpty to check for empty or null string
        holder.setText(R.id.tv_song_singer, TextUtils.isEmpty(singerNorm) ? getContext().getString(R.string.unkonwn) : singerNorm);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void bindButtonStub(SuperViewHolder holder, MusicListInfoBean.MusicInfo item) {
        ViewStub buttonStub = holder.getView(R.id.stub_button);
        if (buttonStub != null) {
            // Making the stub visible inflates the button layout. Rows where the stub is not found
            // are left as they are.
            buttonStub.setVisibility(View.VISIBLE);
        }
    }

    private void bindMarkStub(SuperViewHolder holder, int layoutPosition, MusicListInfoBean.MusicInfo item) {
        ViewStub markStub = holder.getView(R.id.stub_mark);
        if (markStub != null) {
            markStub.setVisibility(View.VISIBLE);
            // The index is one-based: layoutPosition 0 shows "1". The new icon appears only when
            // isNew equals 1.
            holder.setText(R.id.item_fragment_index, "" + (layoutPosition + 1));
            // new
            holder.setVisibility(R.id.iv_song_new, item.isNew == 1 ? View.VISIBLE : View.GONE);
        }
    }

    private void bindTagStub(SuperViewHolder holder, MusicListInfoBean.MusicInfo item) {
        ViewStub tagStub = holder.getView(R.id.stub_tag);
        if (tagStub != null) {
            // The hot tag is shown only when is_hot equals 1.
            tagStub.setVisibility(View.VISIBLE);

            // 热门
            holder.setVisibility(R.id.tv_song_hot, item.is_hot == 1 ? View.VISIBLE : View.GONE);
            // 免费
            if(NumberLimitManager.getInstance().isEnabled()){
                // When NumberLimitManager is enabled, the free tag is always hidden. Otherwise it
                // is shown only when getCharge() returns -1024.
                holder.setVisibility(R.id.tv_song_free, View.GONE);
            }else {
                holder.setVisibility(R.id.tv_song_free, item.getCharge() == -1024 ? View.VISIBLE : View.GONE);
            }

            // Asks for the singer layout to be measured again on the next layout pass, after the
            // tag visibilities above have changed.
            holder.getView(R.id.ll_layout_singer).forceLayout();
        }
    }
}
