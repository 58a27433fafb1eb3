/*
 * A focusable image tile: it holds one data item of type T, turns it into an image URL through
 * toImageUrl and loads that URL with Glide into a full-size child ImageView, with a small tag icon
 * layered on top. Construction reads the XML attributes first and only then builds the Glide
 * options, because both option sets depend on those attributes. Focus changes are intercepted only
 * once setOnFocusChangeListener has been called, which registers the view itself with the
 * framework. From then on each focus change is forwarded to two listeners, plays a grow or shrink
 * animation and can be mirrored onto a linked partner tile.
 */
package cn.calnovo.karaoke.box.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CubeBombView<T> extends FrameLayout implements View.OnFocusChangeListener {
    private Animation animationBig;
    private Animation animationSmall;
    private ImageView imageView;
    /**
     * Attribute-driven flags, set only in initView before initOptions runs; the Glide options are
     * built from them once.
     */
    private boolean useImgHolder = true;
    private boolean useCircleImg = false;
    /**
     * Notified before onFocusChangeListener on each focus change; both listeners run even when
     * animationLimit suppresses the animations.
     */
    private View.OnFocusChangeListener onStateFocusChangeListener;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * When true, onFocusChange stops right after notifying the listeners, so neither the
     * animations nor the partner view are triggered.
     */
    private boolean animationLimit = false;
    private T t;
    /**
     * Two Glide option sets applied in order on every load: requestOptions carries the shape
     * (circle crop or rounded corners), options carries placeholder, error image and caching;
     * options is applied second, so it wins where the two overlap.
     */
    private RequestOptions requestOptions;
    private RequestOptions options;
    private Drawable errorDrawable;
    private ImageView tagIconView;
    private ProgressBar progressBar;
    private int downState;
    private String packageName;
    private String apkName;
    /**
     * Partner tile whose focus animation follows this view's focus.
     */
    private CubeBombView playTogetherView;

    public CubeBombView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The base toImageUrl returns null, so this does nothing unless a subclass overrides
     * toImageUrl.
     */
    private void loadData() {
        loadImage(toImageUrl(getViewData()));
    }

    private void initView(Context context, AttributeSet attrs) {
        setFocusable(true);
        Drawable imgPlaceholder = null;
        // Loaded once and reused on every focus change; onFocusChange clears any running animation
        // before starting one of these.
        animationBig = AnimationUtils.loadAnimation(getContext(), R.anim.scale_big);
        animationSmall = AnimationUtils.loadAnimation(getContext(), R.anim.scale_small);
        imageView = new ImageView(getContext());
        LayoutParams imgLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imgLp);
        // Children must not take focus, so that D-pad focus lands on this container and its focus
        // handling runs; onLayout repeats this for children added later.
        imageView.setFocusable(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageView);
        tagIconView = new ImageView(getContext());
        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tagIconView.setLayoutParams(iconLp);
        tagIconView.setFocusable(false);
        tagIconView.setScaleType(ImageView.ScaleType.FIT_START);
        // Added after the main image, so it is drawn above it, anchored at the start of the frame.
        addView(tagIconView);
        //找到自定义属性
        if (attrs != null) {
            // Missing attributes fall back to holder on, circle off, and no placeholder or error
            // drawable.
            TypedArray a = context.obtainStyledAttributes(attrs, cn.calnovo.karaoke.box.R.styleable.CubeBombView);
            useImgHolder = a.getBoolean(cn.calnovo.karaoke.box.R.styleable.CubeBombView_useImgHolder, true);
            useCircleImg = a.getBoolean(cn.calnovo.karaoke.box.R.styleable.CubeBombView_useCircleImg, false);
            imgPlaceholder = a.getDrawable(cn.calnovo.karaoke.box.R.styleable.CubeBombView_imgPlaceholder);
            errorDrawable = a.getDrawable(cn.calnovo.karaoke.box.R.styleable.CubeBombView_errorDrawable);
            a.recycle();
        }
        // Must run after the attributes are read, since it reads useImgHolder, useCircleImg and
        // errorDrawable.
        initOptions();
        // Shows the XML placeholder drawable through the same shape and option chain until
        // setViewData delivers a real URL.
        Glide.with(this).load(imgPlaceholder).apply(requestOptions).apply(options).into(imageView);
    }

    private void initOptions() {
        RequestOptions RequestOptions = ImageOptions.getInstance().getRequestOptions();
        options = RequestOptions;
        if (useImgHolder) {
            // With the holder enabled, the XML error drawable serves as both error and placeholder
            // image, or R.drawable.placeholder when none was given; with the holder disabled,
            // neither is set here.
            options = errorDrawable == null ? options.error(R.drawable.placeholder).placeholder(R.drawable.placeholder) : options.error(errorDrawable).placeholder(errorDrawable);
        }
        options = options.diskCacheStrategy(DiskCacheStrategy.ALL);
        // Circle crop, or rounded corners with radius 5 and margin 0; built from another
        // getRequestOptions call rather than from options, so it carries none of the placeholder
        // settings.
        requestOptions = useCircleImg ? ImageOptions.getInstance().getRequestOptions().circleCrop() : ImageOptions.getInstance().getRequestOptions().transform(new RoundedCornersTransformation(05, 0));
    }

    public void loadImage(String imgUrl) {
        // Null or empty URLs are skipped, leaving whatever image is currently shown.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        Glide.with(this).load(imgUrl).apply(requestOptions).apply(options).into(imageView);
    }

    /**
     * Hook for subclasses to map the data item to an image URL; returning null or empty makes
     * loadImage do nothing.
     */
    public String toImageUrl(T t) {
        return null;
    }

    public String getApkName() {
        return apkName;
    }

    public int getDownState() {
        return downState;
    }

    public int getMax() {
        // Returns 0 while no progress bar is set, and getProgress does the same.
        return progressBar == null ? 0 : progressBar.getMax();
    }

    @Override
    public OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public OnFocusChangeListener getOnStateFocusChangeListener() {
        return onStateFocusChangeListener;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progressBar == null ? 0 : progressBar.getProgress();
    }

    public T getViewData() {
        return t;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Listeners are notified first, so they run even when animationLimit later returns early.
        if (onStateFocusChangeListener != null) {
            onStateFocusChangeListener.onFocusChange(v, hasFocus);
        }
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(v, hasFocus);
        }
        if (animationLimit) {
            return;
        }
        // Clears any running scale before starting the new one, so grow and shrink don't overlap.
        v.clearAnimation();
        if (hasFocus) {
            // Brought to the front so the enlarged tile draws over its siblings instead of under
            // them.
            v.bringToFront();
            v.startAnimation(animationBig);
        } else {
            v.startAnimation(animationSmall);
        }
        // The partner gets the same hasFocus value and runs its own listeners and animation, with
        // itself as the view.
        if (playTogetherView != null) {
            playTogetherView.onFocusChange(playTogetherView, hasFocus);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout, so children added after construction, such as XML children, also
        // stay unfocusable.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setFocusable(false);
        }
    }

    public void setAnimationLimit(boolean limit) {
        animationLimit = limit;
    }

    public void setApkName(String ps) {
        apkName = ps;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        onFocusChangeListener = l;
        // Registers this view as the framework's listener so that onFocusChange runs; without this
        // call no focus events reach the tile.
        super.setOnFocusChangeListener(this);
    }

    public void setOnStateFocusChangeListener(OnFocusChangeListener l) {
        // Only stored here; it is called only after setOnFocusChangeListener has been called.
        onStateFocusChangeListener = l;
    }

    public void setPackageName(String ps) {
        packageName = ps;
    }

    public void setPlayTogetherView(CubeBombView v) {
        playTogetherView = v;
    }

    public void setProgress(int value) {
        // Values outside 0 to 100 are ignored and the bar keeps its previous progress, e.g.
        // setProgress(120) changes nothing.
        if (progressBar != null && value >= 0 && value <= 100) {
            progressBar.setProgress(value);
        }
    }

    public void setTagIconDrawable(@Nullable Drawable drawable) {
        tagIconView.setImageDrawable(drawable);
    }

    public void setTagIconResource(@DrawableRes int res) {
        tagIconView.setImageResource(res);
    }

    public void setViewData(T t) {
        // Stores the item, then reloads the image from it right away.
        this.t = t;
        loadData();
    }

    @Override
    public String toString() {
        return "CubeBombView{" +
                "playTogetherView=" + playTogetherView +
                ", animationBig=" + animationBig +
                ", animationSmall=" + animationSmall +
                ", imageView=" + imageView +
                ", isUseImgHolder=" + useImgHolder +
                ", isUseCircleImg=" + useCircleImg +
                ", onFocusStateChangeListener=" + onStateFocusChangeListener +
                ", OnFocusChangeListener=" + onFocusChangeListener +
                ", animationLimit=" + animationLimit +
                ", t=" + t +
                ", requestOptions=" + requestOptions +
                ", options=" + options +
                '}';
    }
}
