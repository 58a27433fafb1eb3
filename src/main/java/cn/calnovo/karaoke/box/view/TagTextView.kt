/*
 * Paints a tag shape behind the text. With needTag true it draws a vertical red gradient badge
 * whose bottom narrows to a point at the center; otherwise it draws a solid red arrow pointing
 * right. Both shapes reuse one Path and one Paint and are drawn before the text in onDraw, so the
 * text sits on top.
 */
package cn.calnovo.karaoke.box.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import cn.calnovo.karaoke.box.R
import me.jessyan.autosize.utils.AutoSizeUtils

class TagTextView : AppCompatTextView {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val path = Path()
    var round = 10f
    var needTag = true

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        round = AutoSizeUtils.mm2px(context, 10f).toFloat()
        val obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.PaymentTag)
        needTag = obtainStyledAttributes.getBoolean(R.styleable.PaymentTag_needTag, true)
        obtainStyledAttributes.recycle()
        // This runs after super, so the fixed text replaces any text set in layout XML.
        text = "优惠活动啊"
    }

    private fun drawGradientTag(canvas: Canvas?) {
        // The sides end three quarters of the way down. For example, a height of 40 gives 30, with
        // the point at (width / 2, 40).
        val sideBottomY = height - height / 4f
        val centerX = width / 2f
        paint.shader = LinearGradient(
            centerX, 0f, centerX, height.toFloat(), Color.parseColor("#D4440C"),
            Color.parseColor("#F01405"), Shader.TileMode.CLAMP
        )

        path.reset()
        path.moveTo(3f, 0f)

        val rect = RectF(0f, 0f, round, round)
        // The -120 degree sweep runs counterclockwise over the round-by-round oval to round the
        // top-left corner. arcTo first draws a line from the moveTo point to the start of the arc.
        path.arcTo(rect, -45f, -120f)

        path.lineTo(0f, sideBottomY)
        path.lineTo(centerX, height.toFloat())
        path.lineTo(width.toFloat(), sideBottomY)
        path.lineTo(width.toFloat(), 0f)

        path.close()
        canvas?.drawPath(path, paint)
    }

    private fun drawTag(canvas: Canvas?) {
        drawRedTag(canvas)
    }

    private fun drawRedTag(canvas: Canvas?) {
        val centerY = height / 2f
        // For example, a width of 120 puts arrowStartX at 100 and the tip at (120, height / 2).
        val arrowStartX = width - width / 6f

        paint.color = Color.parseColor("#d7000f")
        paint.style = Paint.Style.FILL

        path.reset()
        path.moveTo(AutoSizeUtils.mm2px(context, 3f).toFloat(), 0f)

        val rect = RectF(0f, 0f, round, round)
        path.arcTo(rect, -45f, -120f)

        path.lineTo(0f, height.toFloat())
        path.lineTo(arrowStartX, height.toFloat())
        path.lineTo(width.toFloat(), centerY)
        path.lineTo(arrowStartX, 0f)

        path.close()
        canvas?.drawPath(path, paint)
    }

    override fun onDraw(canvas: Canvas) {
        if (needTag) drawGradientTag(canvas) else drawTag(canvas)
        super.onDraw(canvas)
    }

    /**
     * Returns the shared paint, so any change a caller makes carries into the next draw.
     */
    fun getTagPaint(): Paint {
        return paint
    }
}
