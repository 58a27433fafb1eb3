/*
 * Binds player control entries, each holding string and drawable resource ids for a normal and a
 * selected state, into PlayerControlButton rows of the fixed item_player_control layout.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;

import cn.calnovo.karaoke.box.model.lang.PlayerControlBean;
import cn.calnovo.karaoke.box.view.PlayerControlButton;
import cn.calnovo.karaoke.opera.R;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class PlayerControlAdapter extends SuperAdapter<PlayerControlBean> {

    public PlayerControlAdapter(Context context, List<PlayerControlBean> items) {
        super(context, items, R.layout.item_player_control);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, PlayerControlBean item) {
        PlayerControlButton playerLayoutItem = (PlayerControlButton) holder.getView(R.id.player_layout_item);
        playerLayoutItem.setTitle(resStr2Str(item.getTitle()));
        playerLayoutItem.setTitleSelected(resStr2Str(item.getTitleSelected()));
        playerLayoutItem.setIcon(item.getBgRes());
        playerLayoutItem.setIconSelected(item.getBgResSelected());
        // Every bind resets the button to its unselected state and tags the holder with the title
        // resource id under content_tag.
        playerLayoutItem.setCurrentState(false);
        holder.setTag(R.id.content_tag, item.getTitle());
    }

    /**
     * Resolves a string resource id through the adapter's context.
     */
    private String resStr2Str(int id) {
        return getContext().getResources().getString(id);
    }
}
