/*
 * Binds recording entries into a multi-column, focus-aware list. Each row shows a one-based index,
 * the recording name, and the singers joined with "/" followed by the music time. Each bind also
 * passes the row's share, play and delete buttons to TouchAreaUtils.expandTouchArea.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.calnovo.karaoke.box.model.net.ActorBean;
import cn.calnovo.karaoke.box.model.net.RecorderNetBean;
import cn.calnovo.karaoke.box.utils.TouchAreaUtils;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.view.multiview.FocusStateMultiColumnViewBaseAdapter;

import java.util.List;

import org.byteam.superadapter.SuperViewHolder;

public class RecordsAdapter extends FocusStateMultiColumnViewBaseAdapter<RecorderNetBean>{
    /**
     * Shared Glide options: a placeholder that is also used on error, 3-pixel rounded corners and
     * full disk caching.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .transform(new RoundedCorners(3))
            .diskCacheStrategy(DiskCacheStrategy.ALL);
    private Fragment fragment;
    public RecordsAdapter(Context context, List<RecorderNetBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public RecordsAdapter(Fragment fragment, List<RecorderNetBean> items, int layoutResId) {
        this(fragment.getContext(), items, layoutResId);
        this.fragment = fragment;
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, RecorderNetBean item) {
        // The base class bind runs first, before this row's texts are set.
        super.onBind(holder, viewType, layoutPosition, item);
        // layoutPosition is zero-based, so the first row shows "1".
        holder.setText(R.id.item_fragment_index, layoutPosition + 1 + "");
        holder.setText(R.id.item_fragment_recorder_name, item.getNameNorm());

        List<ActorBean> actor = item.getActor();
        String singName;
        // Example: actors A, B and C give "A/B/C"; an empty list shows the unkonwn string resource
        // instead.
        if (actor.size() > 0) {
            singName = actor.get(0).getNameNorm();
            for (int i = 1; i < actor.size(); i++) {
                singName = singName + "/" + actor.get(i).getNameNorm();
            }
        } else {
            singName = getContext().getString(R.string.unkonwn);
        }

        holder.setText(R.id.item_fragment_recorder_singer, singName + " " + item.getMusicTime());
        // Called on every bind with the share button's parent, the values -1, -1, 10, 10, and the
        // share, play and delete buttons.
        TouchAreaUtils.expandTouchArea((View)holder.getView(R.id.item_fragment_recorder_share).getParent(),-1,-1,10,10
        ,holder.getView(R.id.item_fragment_recorder_share),holder.getView(R.id.item_fragment_recorder_play),holder.getView(R.id.item_fragment_recorder_delete));
    }


}
