/*
 * Binds one purchase record row by filling five text views from format string resources with the
 * record's product name, time, account, order number and VIP deadline. A record of type 1 uses the
 * creation-time wording and shows the order number; every other type uses the "get time" wording
 * and hides the order number with GONE, so it takes no space. All lookups happen on each bind,
 * with no cached view references.
 */
package cn.calnovo.karaoke.box.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.calnovo.karaoke.box.model.net.PurchaseRecordBean
import cn.calnovo.karaoke.opera.R
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class PurchaseRecordAdapter(context: Context, list: List<PurchaseRecordBean.Result>, layoutResId: Int) :
    SuperAdapter<PurchaseRecordBean.Result>(context, list, layoutResId) {
    override fun onBind(holder: SuperViewHolder, viewType: Int, layoutPosition: Int, item: PurchaseRecordBean.Result) {
        val productName = holder.itemView.findViewById<TextView>(R.id.purchase_record_item_product_name)
        val createTime = holder.itemView.findViewById<TextView>(R.id.purchase_record_item_create_time)
        val account = holder.itemView.findViewById<TextView>(R.id.purchase_record_item_account)
        val orderNumber = holder.itemView.findViewById<TextView>(R.id.purchase_record_item_order_number)
        val deadlineTime = holder.itemView.findViewById<TextView>(R.id.purchase_record_item_deadline_tv)
        productName.text = String.format(context.getString(R.string.purchase_record_product_name), item.productName)
        // The same createTime value is shown under either label; only the format resource depends
        // on type.
        createTime.text = if (item.type == 1) {
            String.format(context.getString(R.string.purchase_record_create_time), item.createTime)
        } else {
            String.format(context.getString(R.string.purchase_record_get_time), item.createTime)
        }
        account.text = String.format(context.getString(R.string.purchase_record_account), item.account)
        orderNumber.text = String.format(context.getString(R.string.purchase_record_order_number), item.orderNo)
        // Deadline is shown for every type, unlike the order number.
        deadlineTime.text = String.format(context.getString(R.string.purchase_record_deadline_time), item.vipDeadline)
        if (item.type == 1) {
            orderNumber.visibility = View.VISIBLE
        } else {
            orderNumber.visibility = View.GONE
        }
    }

}
