/*
 * Shows recommendation images in a list and opens the destination of a chosen item. openTarget
 * reads the item's target type, parses its targetData JSON into the matching target model, and
 * hands that model, together with the hosting activity and the item name, to TargetOpenHelper.
 * Both the image binding and the opening code rely on the adapter's context, which must be a
 * BaseActivity for any open call to succeed.
 */
package cn.calnovo.karaoke.box.adapter

import android.content.Context
import android.widget.ImageView
import com.orhanobut.logger.Logger
import cn.calnovo.karaoke.box.activity.base.BaseActivity
import cn.calnovo.karaoke.box.dialog.ToastUtil
import cn.calnovo.karaoke.box.model.net.OttPicBean
import cn.calnovo.karaoke.box.navigation.TargetOpenHelper
import cn.calnovo.karaoke.opera.R
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.calnovo.epg.model.target.TargetAdOpen
import com.calnovo.epg.model.target.TargetApkGroup
import com.calnovo.epg.model.target.TargetGoodsOpen
import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen
import com.calnovo.sdk.util.image.ImageOptions
import org.byteam.superadapter.SuperAdapter
import org.byteam.superadapter.SuperViewHolder

class IntroduceRecommendAdapter(
    context: Context,
    list: List<OttPicBean.RecommendBean>
) : SuperAdapter<OttPicBean.RecommendBean>(context, list, R.layout.item_introduce_recommend) {

    /**
     * Every row uses the placeholder and a 10-pixel corner radius. RoundedCorners takes its radius
     * in pixels, not mm.
     */
    private val requestOptions =
        ImageOptions.getInstance().requestOptions.placeholder(R.drawable.placeholder)
            .transform( RoundedCorners(10)) as RequestOptions

    override fun onBind(
        holder: SuperViewHolder,
        viewType: Int,
        layoutPosition: Int,
        item: OttPicBean.RecommendBean
    ) {
        holder.getView<ImageView>(R.id.iv_icon).run {
            // Glide takes its lifecycle from the ImageView's own context.
            Glide.with(this)
                .load(item.srcImg)
                .apply(requestOptions)
                .into(this)
        }
    }


    /**
     * Returns without doing anything when the item has no target. The item name is passed as the
     * third argument to every open call.
     */
    fun openTarget(recommendBean: OttPicBean.RecommendBean) {
        val target = recommendBean.target ?: return
        val `object` = recommendBean.name
        // Any exception is caught and logged rather than thrown. This covers malformed targetData,
        // a failed open, or a context that is not a BaseActivity.
        try {
            // Matching uses exact strings. For example, "webOpen" parses targetData into
            // TargetWebOpen and calls openWeb.
            when (target.targetType) {
                "adOpen" -> {
                    val targetAdOpen = JSON.parseObject(
                        target.targetData,
                        TargetAdOpen::class.java
                    )
                    // This cast only succeeds when the adapter was built with a BaseActivity as
                    // its context.
                    TargetOpenHelper.openAdVideo(context as BaseActivity<*>, targetAdOpen, `object`)
                }
                "apkOpen" -> {
                    // this target type is not opened here
                }
                "urlOpen" -> {
                    val targetUrlOpen = JSON.parseObject(
                        target.targetData,
                        TargetUrlOpen::class.java
                    )
                    TargetOpenHelper.openUrl(context as BaseActivity<*>, targetUrlOpen, `object`)
                }
                "pageOpen" -> {
                    val targetPageOpen = JSON.parseObject(
                        target.targetData, TargetPageOpen::class.java
                    )
                    TargetOpenHelper.openPage(context as BaseActivity<*>, targetPageOpen, `object`)
                }
                "apkGroup" -> {
                    val apkGroup =
                        JSON.parseObject(target.targetData, TargetApkGroup::class.java)
                    TargetOpenHelper.openApkGroup(context as BaseActivity<*>, apkGroup, `object`)
                }
                "webOpen" -> {
                    val webOpen =
                        JSON.parseObject(target.targetData, TargetWebOpen::class.java)
                    TargetOpenHelper.openWeb(context as BaseActivity<*>, webOpen, `object`)
                }
                "goodsOpen" -> {
                    val goodsOpen = JSON.parseObject(target.targetData, TargetGoodsOpen::class.java)
                    TargetOpenHelper.openGoods(context as BaseActivity<*>, goodsOpen, `object`)
                }
                else -> {
                    // Any type not listed above, including a null one, shows a bottom toast asking
                    // the user to update.
                    ToastUtil.getInstance()
                        .showBottomText(context as BaseActivity<*>, context.getString(R.string.notice_need_update_to_use))
                }
            }
        } catch (e: Exception) {
            Logger.e(e.toString())
        }
    }
}
