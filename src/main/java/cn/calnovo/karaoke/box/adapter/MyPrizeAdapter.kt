/*
 * Shows each prize's name, plus a validity line built from its end time.
 */
package cn.calnovo.karaoke.box.adapter

import android.content.Context
import android.widget.TextView
import cn.calnovo.karaoke.box.model.net.MyPrizeBean
import cn.calnovo.karaoke.box.utils.TimeUtil
import cn.calnovo.karaoke.opera.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class MyPrizeAdapter(
    context: Context,
    list: List<MyPrizeBean.MyPrizeItemBean>,
    layoutId: Int
) : SuperAdapter<MyPrizeBean.MyPrizeItemBean>(context, list, layoutId) {
    /**
     * Holds the constructor context so onBind can look up the validity string.
     */
    private lateinit var mContext: Context

    init {
        mContext = context
    }

    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: MyPrizeBean.MyPrizeItemBean
    ) {
        val prizeTv =
            holder.itemView.findViewById<TextView>(R.id.fragment_my_prize_item_prize_tv)
        val validityDateTv =
            holder.itemView.findViewById<TextView>(R.id.fragment_my_prize_item_validity_date_tv)
        prizeTv.text = item.prizeName
        // The end time is formatted with the year/month/day pattern and inserted into the
        // my_prize_validity_date format string.
        val format = String.format(
            mContext.getString(R.string.my_prize_validity_date),
            TimeUtil.getInstance().formatDate(item.endTime, "yyyy/MM/dd")
        )
        validityDateTv.text = format
    }
}
