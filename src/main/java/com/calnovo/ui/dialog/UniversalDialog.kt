/*
 * A dialog fragment that a nested Builder configures: the Builder gathers title, message, custom
 * content, buttons, sizing, background, scrim and dismissal options, and build() passes itself to
 * the secondary constructor, which copies every value into private fields. When the base class
 * calls initViews, the dialog fills the inflated DialogBinding in a fixed order: content
 * container, layout and background, title, message, then buttons. Setters called after creation,
 * such as setMessage or setContentProvider, re-run the matching update step against the current
 * binding. ButtonConfig objects keep their inflated views so focus can be requested later, a
 * ContentProvider listener hears attach and destroy, and an optional Rx interval is disposed in
 * onDialogDestroy.
 */
package com.calnovo.ui.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.LayoutRes
import androidx.annotation.Size
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.calnovo.ui.dialog.base.BaseDialogFragment
import com.calnovo.ui.dialog.config.DialogConfig
import com.calnovo.ui.dialog.databinding.DialogBinding
import me.jessyan.autosize.utils.AutoSizeUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 通用对话框类
 */
class UniversalDialog : BaseDialogFragment {
    /**
     * Keeps every field default; fManager and fTag stay uninitialized, so showDialog on an
     * instance made this way needs them assigned first.
     */
    constructor()
    constructor(builder: Builder) : super() {
        fManager = builder.getFragmentManager()
        // Without an explicit tag a random UUID is used, so two dialogs built without tags never
        // share a fragment tag.
        fTag = builder.getTag() ?: UUID.randomUUID().toString()
        this.title = builder.getTitle()
        this.titleRes = builder.getTitleRes()
        this.message = builder.getMessage()
        this.messageRes = builder.getMessageRes()
        this.contentView = builder.getContentView()
        this.contentProvider = builder.getContentProvider()
        // The dialog takes the Builder's own ArrayList and ButtonConfig objects, not copies.
        this.buttons = builder.getButtons()
        this.styleRes = builder.getStyleRes()
        this.animated = builder.isAnimated()
        this.cancelable = builder.isCancelable()
        this.dismissOnBackgroundTap = builder.isDismissOnTouchOutside()
        this.autoDismiss = builder.isAutoDismiss()
        this.autoDismissDelay = builder.getAutoDismissDelay()
        this.dismissLifecycle = builder.getDismissLifecycle()
        this.dismissOnBackPress = builder.isDismissOnBackPress()
        this.fullScreen = builder.isFullScreen()
        this.width = builder.getWidth()
        this.contentHeight = builder.getContentHeight()
        this.maxHeight = builder.getMaxHeight()
        this.gravityAndMargins = builder.getGravityAndMargins()
        this.padding = builder.getPadding()
        this.background = builder.getBackground()
        this.backgroundRes = builder.getBackgroundRes()
        this.backgroundColor = builder.getBackgroundColor()
        this.dimAmount = builder.getDimAmount()
        this.scrimColor = builder.getScrimColor()
        this.lifecycleListener = builder.getLifecycleListener()
    }

    /**
     * Read only by showDialog.
     */
    lateinit var fManager: FragmentManager
    lateinit var fTag: String

    //动画
    private var animated: Boolean = true
    /**
     * Passed to setCancelable in applyLayoutParams and also checked by the scrim tap listener.
     */
    private var cancelable: Boolean = true
    /**
     * A tap on rootFrame dismisses only when this and cancelable are both true.
     */
    private var dismissOnBackgroundTap: Boolean = true
    /**
     * Passed to dismissAfter only when autoDismiss is true; the Builder uses the same default.
     */
    private var autoDismissDelay: Long = 8000L
    /**
     * Copied into the base class's lastEvent at the end of applyLayoutParams.
     */
    private var dismissLifecycle: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
    //全屏,宽度匹配父控件,默认
    private var fullScreen: Boolean = false
    /**
     * Applied as the outer container's height only in non-full-screen mode.
     */
    private var contentHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    //内容最大高度
    private var maxHeight: Int = 0
    //背景颜色
    @ColorInt
    private var backgroundColor: Int = Color.WHITE
    //遮罩颜色
    @ColorInt
    private var scrimColor: Int = Color.WHITE

    /**
     * Takes precedence over titleRes; if neither yields text the title view is hidden.
     */
    private var title: String? = null

    @StringRes
    private var titleRes: Int = 0
    private var message: String? = null

    @StringRes
    private var messageRes: Int = 0
    /**
     * Used only when contentProvider is null; it is removed from any earlier parent before being
     * added.
     */
    private var contentView: View? = null
    /**
     * Wins over contentView, receives this dialog through its dialog property, and gets key events
     * first if it implements DialogInterface.OnKeyListener.
     */
    private var contentProvider: BaseDialog<*>? = null
    private var buttons: ArrayList<ButtonConfig>? = null
    /**
     * Sent, together with animated, to the base class through getConfig.
     */
    private var styleRes: Int = 0
    private var autoDismiss: Boolean = false
    /**
     * When true, the back key dismisses before the content provider sees it.
     */
    private var dismissOnBackPress: Boolean = false
    //内边距
    private var padding: IntArray? = null
    //背景
    private var background: Drawable? = null

    /**
     * Used only when background is null, and takes precedence over backgroundColor.
     */
    @DrawableRes
    private var backgroundRes: Int = 0

    //背景alpha透明度
    @FloatRange(from = 0.0, to = 1.0)
    private var dimAmount: Float = 0.0f

    //位置和边距(Gravity.CENTER,-1,-1)
    @Size(3)
    private var gravityAndMargins: IntArray? = null

    //宽度
    private var width: Int = 0

    //生命周期监听
    private var lifecycleListener: ContentProvider? = null

    /**
     * 设置内容
     */
    fun setMessageRes(@StringRes content: Int) {
        this.messageRes = content
        // Before the binding exists dialogBinding is null, so the ?. calls in updateMessage do
        // nothing and initViews applies the value later; the message string still wins over this
        // resource if it is set.
        updateMessage()
    }

    /**
     * 设置提供器
     */
    fun setContentProvider(contenter: BaseDialog<*>) {
        this.contentProvider = contenter
        // Replaces whatever the content container currently holds with the provider's view.
        updateContainer()
    }

    /**
     * 设置内容
     */
    fun setMessage(content: String) {
        this.message = content
        updateMessage()
    }

    /**
     * 请求按钮焦点
     */
    fun requestButtonFocus() {
        // Button views exist only after addButtons has run; before that getView returns null and
        // nothing is focused.
        this.buttons?.let {
            for (button in it) {
                if (button.isRequestFocus()) {
                    button.getView()?.requestFocus()
                }
            }
        }

    }

    /**
     * At most one interval subscription is tracked; it is disposed when a new one starts and in
     * onDialogDestroy.
     */
    private var interval: Disposable? = null

    /**
     * 每隔 period 毫秒回调 observer，对话框销毁时停止
     */
    fun startInterval(initialDelay: Int, period: Int, observer: DisposableObserver<Long>) {
        // Stops any earlier interval so two timers never drive the same dialog.
        interval?.dispose()
        // Both numbers are milliseconds and emissions arrive on the main thread; subscribeWith
        // returns the observer, which is kept so it can be disposed later.
        interval = Observable.interval(initialDelay.toLong(), period.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer)
    }

    fun setAutoDismiss(auto: Boolean) {
        // Read only in applyLayoutParams, so it takes effect only if called before initViews runs.
        this.autoDismiss = auto
    }

    fun setDismissOnBackgroundTap(auto: Boolean) {
        // Read when the scrim is tapped, so a change takes effect at once.
        this.dismissOnBackgroundTap = auto
    }

    fun setAutoDismissDelay(delay: Long) {
        // Like setAutoDismiss, this matters only before applyLayoutParams has run.
        this.autoDismissDelay = delay
    }

    /**
     * 显示消息框
     */
    @Synchronized
    fun showDialog() {
        // Locks on this dialog instance while calling show with the manager and tag taken from the
        // Builder.
        show(fManager, fTag)
    }

    override fun getConfig(): DialogConfig {
        // Exposes the animated flag and the style resource to the base class.
        return DialogConfig(animated, styleRes)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog
    }

    override fun inflateBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        // The returned binding is what dialogBinding later casts to DialogBinding.
        return DialogBinding.inflate(layoutInflater)
    }

    override fun setupDialog() {
        super.setupDialog()
        // The window is made full-size, transparent and padding-free, so rootFrame covers the
        // screen as the scrim and the inner container is placed inside it by gravity and margins.
        dialog?.window?.let {
            it.decorView.setPadding(0, 0, 0, 0)
            it.decorView.setBackgroundColor(Color.TRANSPARENT)
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }


    }

    /**
     * Each step reads the fields copied from the Builder; the content container is filled before
     * applyLayoutParams sizes it.
     */
    override fun initViews() {
        updateContainer()
        applyLayoutParams()
        updateTitle()
        updateMessage()
        addButtons()
    }

    override fun onDialogDestroy() {
        // Calls the provider's setupDialog hook, then stops any running interval.
        this.contentProvider?.setupDialog()
        interval?.dispose()
    }

    override fun getThemeResId(): Int {
        return R.style.dialog_universal
    }

    /**
     * The title string is used first, then titleRes; with neither, the layout's own text stays.
     * Visibility follows the resulting text, for example an empty layout text with both unset
     * gives GONE.
     */
    private fun updateTitle() {
        if (this.title != null) {
            dialogBinding?.dialogTitle?.text = this.title
        } else if (this.titleRes != 0) {
            dialogBinding?.dialogTitle?.setText(this.titleRes)
        }
        if (dialogBinding?.dialogTitle?.text.isNullOrEmpty()) {
            dialogBinding?.dialogTitle?.visibility = View.GONE
        } else {
            dialogBinding?.dialogTitle?.visibility = View.VISIBLE
        }
    }

    /**
     * Each button is inflated from its own layoutRes or, when that is 0, from
     * R.layout.dialog_button; the root must be a TextView for the cast. Passing the button row as
     * parent with attachToRoot false gives the view parent-typed LayoutParams, which the margin
     * casts below take as LinearLayout.LayoutParams.
     */
    private fun addButtons() {
        this@UniversalDialog.buttons?.forEach { _button ->
            val view: TextView = LayoutInflater.from(context).inflate(
                if (_button.getLayoutRes() == 0) R.layout.dialog_button else _button.getLayoutRes(),
                dialogBinding?.dialogButtonLayout,
                false
            ) as TextView
            // The explicit text wins over textRes; with neither, the layout's text stays.
            if (_button.getText() != null) {
                view.text = _button.getText()
            } else if (_button.getTextRes() != 0) {
                view.setText(_button.getTextRes())
            }
            // This runs before the view is attached; requestButtonFocus can repeat the request
            // later.
            if (_button.isRequestFocus()) {
                view.requestFocus()
            }
            view.setOnClickListener { _view ->
                this@UniversalDialog.onButtonClicked(_button, this@UniversalDialog, _view)
            }
            // A button without margins gets 30 mm left and right, converted to pixels by
            // AutoSizeUtils, and the array is stored back into the ButtonConfig. Only indices 0
            // and 2 are read, so the top and bottom entries have no effect.
            if (null == _button.getMargins()) {
                _button.setMargins(
                    AutoSizeUtils.mm2px(view.context, 30f),
                    0,
                    AutoSizeUtils.mm2px(view.context, 30f),
                    0
                )
            }
            (view.layoutParams as LinearLayout.LayoutParams).leftMargin = _button.getMargins()!![0]
            (view.layoutParams as LinearLayout.LayoutParams).rightMargin = _button.getMargins()!![2]
            // Kept so requestButtonFocus can reach this view.
            _button.setView(view)
            dialogBinding?.dialogButtonLayout?.addView(view)
        }

        // A null list counts as size 0, so the button row is shown only when at least one button
        // exists.
        if (this.buttons?.size ?: 0 > 0) {
            dialogBinding?.dialogButtonLayout?.visibility = View.VISIBLE
        } else {
            dialogBinding?.dialogButtonLayout?.visibility = View.GONE

        }

    }

    private fun onButtonClicked(
        _button: ButtonConfig,
        dialog: UniversalDialog,
        view: View
    ) {
        // Dismissal happens before the listener runs, so the listener receives a dialog that is
        // already dismissing; dismissOnClick defaults to true.
        if (_button.isDismissOnClick()) dialog.dismiss()
        _button.getListener()?.onClick(dialog, view)
    }

    /**
     * Same precedence as the title: message string first, then messageRes, and the view is hidden
     * when the final text is empty.
     */
    private fun updateMessage() {
        if (this.message != null) {
            dialogBinding?.dialogContent?.text = this.message
        } else if (this.messageRes != 0) {
            dialogBinding?.dialogContent?.setText(this.messageRes)
        }
        if (dialogBinding?.dialogContent?.text.isNullOrEmpty()) {
            dialogBinding?.dialogContent?.visibility = View.GONE
        } else {
            dialogBinding?.dialogContent?.visibility = View.VISIBLE
        }

    }

    /**
     * A content provider wins over contentView; with neither, the container is left unchanged.
     */
    private fun updateContainer() {
        val container: FrameLayout
        val view: View?
        if (contentProvider != null) {
            // Gives the provider a reference back to this dialog before it builds its view.
            contentProvider?.dialog = this
            dialogBinding?.dialogContenterLayout?.removeAllViews()
            container = dialogBinding?.dialogContenterLayout ?: return
            // context!! throws if the fragment is not attached, so this path needs a live
            // fragment.
            view = getContentProvider()!!.createView(context!!, container)
        } else if (contentView != null) {
            // A View can have only one parent, so contentView is detached from its previous
            // container first.
            if (null != contentView?.parent) {
                (contentView?.parent as ViewGroup).removeView(getContentView())
            }
            dialogBinding?.dialogContenterLayout?.removeAllViews()
            container = dialogBinding?.dialogContenterLayout ?: return
            view = contentView
        } else return
        container.addView(view)

    }

    /**
     * Background order is drawable, then resource, then color. The color is applied only when it
     * differs from white, so white keeps the layout's own background.
     */
    private fun applyLayoutParams() {
        //背景
        if (background != null) {
            dialogBinding?.dialogUniversalContainer?.background = background
        } else if (backgroundRes != 0) {
            dialogBinding?.dialogUniversalContainer?.setBackgroundResource(backgroundRes)
        } else {
            if (backgroundColor != Color.WHITE) {
                dialogBinding?.dialogUniversalContainer?.setBackgroundColor(backgroundColor)
            }
        }
        //遮罩
        if (scrimColor != Color.WHITE) {
            // A non-white scrimColor wins; otherwise dimAmount becomes black with alpha 255 ×
            // dimAmount, for example 0.5 gives 127.5, truncated to 127.
            dialogBinding?.rootFrame?.setBackgroundColor(scrimColor)
        } else if (dimAmount > 0) {
            val alpha = (255 * dimAmount).toInt()
            dialogBinding?.rootFrame?.setBackgroundColor(Color.argb(alpha, 0, 0, 0))
        }
        // 设置内边距
        if (padding == null) {
            // The default padding is 30, 50, 30, 50 mm as left, top, right, bottom; it is stored
            // back into the field. Any array given here needs at least four entries.
            padding = intArrayOf(
                AutoSizeUtils.mm2px(context, 30f),
                AutoSizeUtils.mm2px(context, 50f),
                AutoSizeUtils.mm2px(context, 30f),
                AutoSizeUtils.mm2px(context, 50f)
            )
        }
        dialogBinding?.dialogUniversalContainer?.setPadding(
            padding!!.get(0),
            padding!!.get(1),
            padding!!.get(2),
            padding!!.get(3)
        )
        if (this.fullScreen) {
            dialogBinding?.dialogUniversalContainer?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialogBinding?.dialogUniversalContainer?.layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
            // In full-screen mode the content container is stretched only when custom content
            // exists; otherwise it keeps its layout size.
            if ((contentProvider != null) or (contentView != null)) {
                dialogBinding?.dialogContenterLayout?.layoutParams?.width =
                    ViewGroup.LayoutParams.MATCH_PARENT
                dialogBinding?.dialogContenterLayout?.layoutParams?.height =
                    ViewGroup.LayoutParams.MATCH_PARENT
            }
        } else {
            // A width of 0 means the default of 700 mm in pixels, and the field keeps that
            // converted value.
            if (this.width == 0) {
                width = AutoSizeUtils.mm2px(context, 700f)
            }
            dialogBinding?.dialogContenterLayout?.layoutParams?.width = width
            dialogBinding?.dialogUniversalContainer?.layoutParams?.width = width
            dialogBinding?.dialogUniversalContainer?.layoutParams?.height = contentHeight
            if (maxHeight > 0) {
                // The listener sits on the fragment's root view and runs after every layout pass.
                // For example, with maxHeight 800 a container laid out at 1000 gets its height
                // parameter set to 800.
                view?.addOnLayoutChangeListener { _view,
                                                  p1: Int,
                                                  p2: Int,
                                                  p3: Int,
                                                  p4: Int,
                                                  p5: Int,
                                                  p6: Int,
                                                  p7: Int,
                                                  p8: Int ->
                    //如果布局高度超过最大高度，限制高度
                    if ((dialogBinding?.dialogUniversalContainer?.height
                            ?: 0) > this@UniversalDialog.getMaxHeight()
                    ) {
                        dialogBinding?.dialogUniversalContainer?.layoutParams?.height =
                            this@UniversalDialog.getMaxHeight()
                    }
                }

            }
        }
        //位置和边距
        this.gravityAndMargins?.let {
            (dialogBinding?.dialogUniversalContainer?.layoutParams as FrameLayout.LayoutParams).gravity =
                it[0]
            // it[0] is the gravity, it[1] the horizontal margin and it[2] the vertical margin.
            // Each margin goes to the side the gravity points to, so Gravity.BOTTOM or
            // Gravity.RIGHT with 20 and 40 gives rightMargin 20 and bottomMargin 40, and a
            // centered axis gets no margin.
            when ((dialogBinding?.dialogUniversalContainer?.layoutParams as FrameLayout.LayoutParams).gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
                Gravity.LEFT -> (dialogBinding?.dialogUniversalContainer?.layoutParams as FrameLayout.LayoutParams).leftMargin =
                    it[1]

                Gravity.RIGHT -> (dialogBinding?.dialogUniversalContainer?.layoutParams as FrameLayout.LayoutParams).rightMargin =
                    it[1]

                else -> {}
            }
            when ((dialogBinding?.dialogUniversalContainer?.layoutParams as FrameLayout.LayoutParams).gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> (dialogBinding?.dialogUniversalContainer?.layoutParams as FrameLayout.LayoutParams).topMargin =
                    it[2]

                Gravity.BOTTOM -> (dialogBinding?.dialogUniversalContainer?.layoutParams as FrameLayout.LayoutParams).bottomMargin =
                    it[2]

                else -> {}
            }
        }

        //点击背景可关闭
        setCancelable(cancelable)
        // Taps that reach rootFrame, the full-window scrim, dismiss only when both cancelable and
        // dismissOnBackgroundTap are true.
        dialogBinding?.rootFrame?.setOnClickListener { _view ->
            if (isDialogCancelable() and isDismissOnBackgroundTap()) {
                dismissSafely()
            }
        }
        if (autoDismiss) {
            // The delay timer starts when the views are set up, not when show is called.
            dismissAfter(autoDismissDelay)
        }
        // Hands the configured lifecycle event to the base class.
        lastEvent = dismissLifecycle
    }

    fun getButtons(): ArrayList<ButtonConfig>? = buttons

    /**
     * Describes one button; each setter returns this for chaining. By default it dismisses on
     * click, does not request focus and uses the default button layout.
     */
    class ButtonConfig {
        fun setDismissOnClick(dismissOnClick: Boolean): ButtonConfig {
            this.dismissOnClick = dismissOnClick
            return this
        }

        fun setRequestFocus(requestFocus: Boolean): ButtonConfig {
            this.requestFocus = requestFocus
            return this
        }

        fun setLayoutRes(@LayoutRes layoutRes: Int): ButtonConfig {
            this.layoutRes = layoutRes
            return this
        }

        fun setMargins(left: Int, top: Int, right: Int, bottom: Int): ButtonConfig {
            this.margins = intArrayOf(left, top, right, bottom)
            return this
        }

        fun setListener(listener: ButtonClickListener): ButtonConfig {
            this.listener = listener
            return this
        }

        fun setTextRes(@StringRes textRes: Int): ButtonConfig {
            this.textRes = textRes
            return this
        }

        fun setText(text: String): ButtonConfig {
            this.text = text
            return this
        }

        private var layoutRes: Int = 0

        /**
         * Ordered left, top, right, bottom; only left and right are read by addButtons.
         */
        @Size(4)
        private var margins: IntArray? = null

        /**
         * Called by addButtons once the view is inflated.
         */
        fun setView(view: View?) {
            this.view = view
        }

        private var view: View? = null
        private var requestFocus: Boolean = false

        private var text: String? = null

        fun getText(): String? = text

        @StringRes
        private var textRes: Int = 0
        fun getTextRes(): Int = textRes
        private var listener: ButtonClickListener? = null
        fun getListener(): ButtonClickListener? = listener
        private var dismissOnClick: Boolean = true
        fun isDismissOnClick(): Boolean = dismissOnClick
        fun isRequestFocus(): Boolean = requestFocus
        fun getLayoutRes(): Int = layoutRes
        fun getView(): View? = view
        fun getMargins(): IntArray? = margins
    }

    /**
     * Receives the dialog and the clicked view; by default it is called after dismiss.
     */
    interface ButtonClickListener {
        fun onClick(dialog: UniversalDialog, view: View)
    }

    /**
     * Null until the base class holds a DialogBinding, which is why every view update uses ?.
     * calls.
     */
    val dialogBinding: DialogBinding?
        get() = binding as? DialogBinding

    fun isDialogCancelable(): Boolean = cancelable
    fun isDismissOnBackgroundTap(): Boolean = dismissOnBackgroundTap
    fun getContentView(): View? = contentView
    fun getContentProvider(): BaseDialog<*>? = contentProvider

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The lifecycle listener learns of the dialog only after the activity is created.
        lifecycleListener?.onAttached(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reports isCancelled() after destruction; the listener receives it as isDismissed.
        lifecycleListener?.onStateChanged(this.isCancelled())
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here only when dismissOnBackPress is set; otherwise a content
        // provider that is an OnKeyListener gets the key next, and an unconsumed key falls through
        // to the base class.
        if (dismissOnBackPress && keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss()
            return true
        } else {
            if (contentProvider is DialogInterface.OnKeyListener) {
                val consumed =
                    (contentProvider as DialogInterface.OnKeyListener).onKey(dialog, keyCode, event)
                if (consumed) return true
            }
        }
        return super.onKey(dialog, keyCode, event)
    }

    /**
     * Collects options with the same defaults as the dialog; a FragmentManager is required and the
     * tag is optional.
     */
    class Builder {
        @StringRes
        private var messageRes: Int = 0
        private var message: String? = null
        private var contentView: View? = null
        private var contentProvider: BaseDialog<*>? = null
        private var buttons: ArrayList<ButtonConfig>? = null

        private var lifecycleListener: ContentProvider? = null
        private var dismissLifecycle: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
        private var styleRes: Int = 0

        @FloatRange(from = 0.0, to = 1.0)
        private var dimAmount: Float = 0.0f
        private var animated: Boolean = true
        private var cancelable: Boolean = true
        private var dismissOnTouchOutside: Boolean = true
        private var autoDismiss: Boolean = false
        private var autoDismissDelay: Long = 8000L
        private var dismissOnBackPress: Boolean = false
        private var contentHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        private var maxHeight: Int = 0
        private var width: Int = 0
        private var fullScreen: Boolean = false

        //位置和边距(Gravity.CENTER,-1,-1)
        @Size(3)
        private var gravityAndMargins: IntArray? = null

        //内边距
        @Size(4)
        private var padding: IntArray? = null

        //背景
        private var background: Drawable? = null

        @DrawableRes
        private var backgroundRes: Int = 0

        @ColorInt
        private var backgroundColor: Int = Color.WHITE

        @ColorInt
        private var scrimColor: Int = Color.WHITE

        private var title: String? = null

        @StringRes
        private var titleRes: Int = 0

        private var tag: String? = null
        /**
         * Copied into the dialog's fManager and used by showDialog.
         */
        private val fragmentManager: FragmentManager

        constructor(fManager: FragmentManager) {
            this.fragmentManager = fManager
        }

        constructor(manager: FragmentManager, tag: String) : this(manager) {
            this.tag = tag
        }

        fun isDismissOnBackPress() = dismissOnBackPress
        fun getPadding() = padding
        fun getBackground(): Drawable? = background
        fun getBackgroundColor(): Int = backgroundColor
        fun getDimAmount(): Float = dimAmount
        fun getScrimColor(): Int = scrimColor
        fun getBackgroundRes(): Int = backgroundRes
        fun getStyleRes() = styleRes
        fun getTitle(): String? = title
        fun getTitleRes(): Int = titleRes
        fun getButtons(): ArrayList<ButtonConfig>? = buttons
        fun isCancelable(): Boolean = cancelable
        fun isDismissOnTouchOutside(): Boolean = dismissOnTouchOutside
        fun getMessage(): String? = message
        fun getMessageRes(): Int = messageRes
        fun getContentView(): View? = contentView
        fun getContentProvider(): BaseDialog<*>? = contentProvider
        fun getLifecycleListener(): ContentProvider? = lifecycleListener
        fun getAutoDismissDelay(): Long = autoDismissDelay
        fun getDismissLifecycle(): Lifecycle.Event = dismissLifecycle
        fun getFragmentManager(): FragmentManager = fragmentManager
        fun getTag() = tag
        fun isAnimated(): Boolean = animated

        fun isAutoDismiss(): Boolean = autoDismiss
        fun isFullScreen(): Boolean = fullScreen
        fun getContentHeight() = contentHeight
        fun getGravityAndMargins(): IntArray? = gravityAndMargins
        fun getMaxHeight(): Int = maxHeight
        fun getWidth() = width
        /**
         * Sets the flag and its delay together, so the delay cannot be set alone.
         */
        fun setAutoDismiss(auto: Boolean, delay: Long): Builder {
            this.autoDismiss = auto
            this.autoDismissDelay = delay
            return this
        }

        fun setBackground(background: Drawable): Builder {
            this.background = background
            return this
        }

        /**
         * A white value is treated as unset by applyLayoutParams and leaves the layout's
         * background.
         */
        fun setBackgroundColor(@ColorInt dimColor: Int): Builder {
            this.backgroundColor = dimColor
            return this
        }

        /**
         * Ignored whenever scrimColor is not white; the Builder has no scrim setter, so from here
         * scrimColor stays white.
         */
        fun setDimAmount(@FloatRange(from = 0.0, to = 1.0) dimAmount: Float): Builder {
            this.dimAmount = dimAmount
            return this
        }

        fun setBackgroundRes(@DrawableRes backgroundRes: Int): Builder {
            this.backgroundRes = backgroundRes
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setDismissOnTouchOutside(touchOutside: Boolean): Builder {
            this.dismissOnTouchOutside = touchOutside
            return this
        }

        fun setMessageRes(@StringRes content: Int): Builder {
            messageRes = content
            return this
        }

        fun setContentView(contentView: View): Builder {
            this.contentView = contentView
            return this
        }

        fun setContentProvider(contenter: BaseDialog<*>): Builder {
            this.contentProvider = contenter;
            return this
        }

        fun setMessage(content: String): Builder {
            message = content
            return this
        }

        fun setDismissLifecycle(lifecycle: Lifecycle.Event): Builder {
            this.dismissLifecycle = lifecycle
            return this
        }

        /**
         * 设置位置和边距
         */
        fun setGravityAndMargins(gravity: Int, left: Int, top: Int): Builder {
            // left and top fill indices 1 and 2, then act as the horizontal and vertical margin on
            // whichever side the gravity points to.
            this.gravityAndMargins = intArrayOf(gravity, left, top)
            return this
        }

        /**
         * 设置最大高度
         */
        fun setMaxHeight(maxHeight: Int): Builder {
            // Applied only in non-full-screen mode, and only when greater than 0.
            this.maxHeight = maxHeight
            return this
        }

        fun setNoPadding(): Builder {
            // A non-null zero array stops applyLayoutParams from using the default millimetre
            // padding.
            this.padding = intArrayOf(0, 0, 0, 0)
            return this
        }

        fun setLifecycleListener(listener: ContentProvider): Builder {
            lifecycleListener = listener
            return this
        }

        fun setUniformPadding(padding: Int): Builder {
            this.padding = intArrayOf(padding, padding, padding, padding)
            return this
        }

        fun setPadding2(@Size(4) padding: IntArray): Builder {
            // Stored as given, in left, top, right, bottom order, with no size check.
            this.padding = padding
            return this
        }

        fun setStyleRes(styleRes: Int): Builder {
            this.styleRes = styleRes
            return this
        }

        fun setTitleRes(@StringRes titleRes: Int): Builder {
            this.titleRes = titleRes
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun addButton(button: ButtonConfig): Builder {

            // The list is created lazily; buttons appear in the row in the order they are added.
            if (getButtons() == null) {
                buttons = ArrayList()
            }
            getButtons()!!.add(button)
            return this
        }

        fun setHeight(height: Int): Builder {
            // Sets the outer container's height in non-full-screen mode; the default is
            // WRAP_CONTENT.
            this.contentHeight = height
            return this
        }

        fun hideTitle(): Builder {
            // Clearing both sources leaves only the layout's text, and the title view hides if
            // that text is empty.
            this.title = null
            this.titleRes = 0
            return this
        }

        fun setWidth(width: Int): Builder {
            // 0 falls back to the 700 mm default in applyLayoutParams.
            this.width = width;
            return this
        }

        fun build(): UniversalDialog {
            // The dialog copies the values at this moment, but the buttons list and view objects
            // are shared by reference.
            val dialog = UniversalDialog(this)
            return dialog
        }
    }

    /**
     * onAttached is called from onActivityCreated and onStateChanged from onDestroy.
     */
    interface ContentProvider {
        fun onAttached(dialog: UniversalDialog)
        fun onStateChanged(isDismissed: Boolean)
    }

    /**
     * Read by the maxHeight layout listener on each layout pass.
     */
    fun getMaxHeight(): Int = this.maxHeight
}
