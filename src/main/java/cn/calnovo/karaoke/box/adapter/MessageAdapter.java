/*
 * Binds message-notification rows in a focus-aware list, showing title, content and a one-based
 * index. It also widens the tap area around each row's detail and delete buttons.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;

import cn.calnovo.karaoke.box.model.net.MessageBean;
import cn.calnovo.karaoke.box.utils.TouchAreaUtils;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnViewBaseAdapter;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.byteam.superadapter.SuperViewHolder;

/**
 * 消息通知适配器 <br/>
 *
 */
public class MessageAdapter extends FocusStateMultiColumnViewBaseAdapter<MessageBean> {
    public MessageAdapter(Context context, List<MessageBean> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    /**
     * @param holder     SuperViewHolder
     * @param viewType   ViewType
     * @param layoutPosition layoutPosition
     * @param item     数据
     *                   <p>
     */
    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, MessageBean item) {
        super.onBind(holder, viewType, layoutPosition, item);
        holder.setText(R.id.item_fragment_message_title, item.msgTitle);
        holder.setText(R.id.item_fragment_message_conent, item.msgContent);

        // layoutPosition+1 is added as an int before the string is joined, so row 0 shows "1", not
        // "01".
        holder.setText(R.id.item_fragment_index, layoutPosition+1+"");

        // Expands the touch area of the detail and delete views inside layout_message_list. Two
        // sides get 10 units converted to pixels by AutoSizeUtils.mm2px, and the other two are
        // passed as -1.
        TouchAreaUtils.expandTouchArea(holder.getView(R.id.layout_message_list), -1, -1,
                AutoSizeUtils.mm2px(getContext(), 10),
                AutoSizeUtils.mm2px(getContext(), 10),
                holder.getView(R.id.item_fragment_message_detail),
                holder.getView(R.id.item_fragment_message_delete));
    }
}
