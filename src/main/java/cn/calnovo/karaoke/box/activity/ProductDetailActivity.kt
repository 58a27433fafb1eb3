/*
 * Shows the product detail screen. The activity gives the base class its layout binding and
 * fragment container id, then on creation passes ProductDetailFragment and the intent extras to
 * restorePlay.
 */
package cn.calnovo.karaoke.box.activity

import android.graphics.PixelFormat
import android.os.Bundle
import android.view.LayoutInflater
import cn.calnovo.karaoke.box.activity.base.BaseActivity
import cn.calnovo.karaoke.box.databinding.ActivityProductDetailBinding
import cn.calnovo.karaoke.box.fragment.ProductDetailFragment
import cn.calnovo.karaoke.opera.R

class ProductDetailActivity : BaseActivity<ActivityProductDetailBinding>() {
    override fun getContainerId(): Int {
        return R.id.activity_product_detail_fl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The translucent pixel format is set before super.onCreate runs, so it is in place before
        // the base class does its own setup.
        window.setFormat(PixelFormat.TRANSLUCENT)
        super.onCreate(savedInstanceState)
        restorePlay(ProductDetailFragment::class.java, intent.extras)
    }

    override fun inflateBinding(layoutInflater: LayoutInflater): ActivityProductDetailBinding {
        return ActivityProductDetailBinding.inflate(layoutInflater)
    }
}
