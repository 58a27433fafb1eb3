/*
 * Draws a ticket-like background behind its children: a rounded rectangle with a dashed horizontal
 * line and a semicircular notch cut into each side at centerY. dispatchDraw draws the shape into
 * an offscreen layer before the children, so the children appear on top.
 */
package cn.calnovo.karaoke.box.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import cn.calnovo.karaoke.box.R
import me.jessyan.autosize.utils.AutoSizeUtils

class HalfCircleLayout : FrameLayout {
    private var circleRadius = 8.0f
    private var centerY = 50.0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var backgroundColor: Int = Color.WHITE
    private var dashColor: Int = Color.GRAY
    private var  cornerRadius =6.0f;

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // The mm defaults are converted to pixels and then overridden by any XML attributes.
        // cornerRadius and circleRadius are read as plain floats, and centerY as a dimension.
        cornerRadius = AutoSizeUtils.mm2px(context, 6f).toFloat()
        circleRadius = AutoSizeUtils.mm2px(context, 12f).toFloat()


        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.HalfCircleLayout)
            cornerRadius = typedArray.getFloat(R.styleable.HalfCircleLayout_cornerRadius, cornerRadius)
            centerY = typedArray.getDimension(R.styleable.HalfCircleLayout_centerY, centerY)
            circleRadius = typedArray.getFloat(R.styleable.HalfCircleLayout_circleRadius, circleRadius)
            backgroundColor =
                typedArray.getColor(R.styleable.HalfCircleLayout_circleBackgroundColor, backgroundColor)
            dashColor = typedArray.getColor(R.styleable.HalfCircleLayout_dashColor, dashColor)

            typedArray.recycle()
        }

    }


    private fun drawHalfCircleBackground(canvas: Canvas) {
        // 创建临时图层用于绘制
        val saveCount = canvas.saveLayer(
            0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(),
            null, Canvas.ALL_SAVE_FLAG
        )

        // 绘制背景
        paint.color = backgroundColor

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // 绘制中间的虚线
        paint.color = dashColor
        paint.style = Paint.Style.STROKE
        // Dashes are 5 px on and 5 px off. The line runs from circleRadius to width -
        // circleRadius, so it stops at the notch edges.
        paint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        val linePath = Path()
        linePath.moveTo(circleRadius.toFloat(), centerY)
        linePath.lineTo(width - circleRadius.toFloat(), centerY)
        canvas.drawPath(linePath, paint)
        paint.pathEffect = null // 重置画笔效果

        // 在图层中挖空两个半圆
        paint.style = Paint.Style.FILL
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        paint.color = Color.TRANSPARENT // 透明颜色用于挖空
        // Each circle is centered on a side edge (x = 0 and x = width), so only its inner half
        // falls inside the view. For example, a 12 px radius removes a 12 px deep half-disc from
        // each side.
        canvas.drawCircle(0f, centerY, circleRadius.toFloat(), paint)
        canvas.drawCircle(width.toFloat(), centerY, circleRadius.toFloat(), paint)

        // 重置 Paint 的 xfermode 属性
        paint.xfermode = null

        // 将图层内容绘制到 canvas
        canvas.restoreToCount(saveCount)
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas?.let {
            drawHalfCircleBackground(it)
        }
        super.dispatchDraw(canvas)  // 绘制子控件
    }

}
