/*
 * An image view that supplies border settings to BoundaryLessLayout through ColorBorder and loads
 * its picture with Glide, from either URLs or Drawables. Callers first provide the sources with
 * setUrls or setImages. loadImage then picks the focused source when the view is selected, the
 * default source when focus is gained, and the normal source otherwise. Layout, display hints,
 * selection and focus changes all call loadImage. The loading flag makes repeat calls do nothing
 * until selection, a focus change or clearImage resets it. After a normal load, the focused and
 * default URLs are preloaded into Glide's cache.
 */
package com.calnovo.epg.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsoluteLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

public class ColorBorderImageView extends AppCompatImageView implements BoundaryLessLayout.ColorBorder {

    private String cornerType;
    private int radius;
    private int margin;
    private int borderWidth;

    private String borderColor;
    private String[] gradientColor;
    private boolean block;

    private Drawable fallbackDrawable;
    private Drawable normalDrawable;
    private Drawable focusedDrawable;

    private String normalUrl;
    private String urlFocusedFull;
    private String focusedUrl;
    private String defaultUrl;

    /**
     * Holds the last hint from onDisplayHint, and onLayout skips loading whenever it is not
     * VISIBLE.
     */
    private int displayHint = View.VISIBLE;
    /**
     * These resource ids are taken from the options passed to setUrls or setImages and are
     * reapplied before every load.
     */
    private int placeholderId;
    private int errorId;

    public int baseIndex = 0;

    private RequestOptions requestOptions;
    private boolean loading; // 是否正在加载图片状态中。

    public ColorBorderImageView(Context context) {
        super(context);
    }

    public ColorBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns a clone that uses the image now on screen as its placeholder and error image, so the
     * old picture stays visible until the new one arrives. The shared options are left unchanged.
     * Null options give null, which makes the callers skip their Glide load.
     */
    private RequestOptions withCurrentDrawable(RequestOptions requestOptions) {
        if (requestOptions == null) {
            return null;
        }
        Drawable currentDrawable = getDrawable();
        // 未跳过内存缓存时，用当前显示的图片作为占位图和错误图
        if (currentDrawable != null && !ImageOptions.getInstance().isSkipMemoryCache()) {
            return requestOptions.clone().placeholder(currentDrawable).error(currentDrawable);
        }
        return requestOptions;
    }

    /**
     * requestOptions must not be null here, because its placeholder and error ids are read at
     * once.
     */
    public void setImages(Drawable normalDrawable, Drawable focusedDrawable, RequestOptions requestOptions) {
        this.normalDrawable = normalDrawable;
        this.focusedDrawable = focusedDrawable;
        this.requestOptions = requestOptions;
        this.placeholderId = requestOptions.getPlaceholderId();
        this.errorId = requestOptions.getErrorId();
    }

    /**
     * The same non-null rule applies as in setImages. urlFocusedFull is only stored and returned
     * by getUrlFocusedFull; loadImage does not read it.
     */
    public void setUrls(String normalUrl, String focusedUrl, String defaultUrl, String urlFocusedFull, RequestOptions requestOptions) {
        this.normalUrl = normalUrl;
        this.urlFocusedFull = urlFocusedFull;
        this.focusedUrl = focusedUrl;
        this.defaultUrl = defaultUrl;
        this.requestOptions = requestOptions;
        this.placeholderId = requestOptions.getPlaceholderId();
        this.errorId = requestOptions.getErrorId();
    }

    private void clearImage() {
        // Clears only after a load has started, and resets loading so that the next VISIBLE hint
        // loads again.
        if (!loading) return;
        loading = false;
        // Cancels any pending Glide request for this view and then removes the shown image.
        Glide.with(this).clear(this);
        setImageResource(0);
    }

    private void loadImage(boolean load, boolean focusChange) {
        // Stops repeated loads coming from onLayout and display hints once a load has begun.
        if (loading) return;
        loading = true;
        // Puts the stored placeholder and error ids back on the shared options before each load.
        if (this.requestOptions != null) {
            this.requestOptions = this.requestOptions
                    .placeholder(placeholderId).error(errorId);
        }
        // A selected view shows the focused URL, or else the focused drawable. If neither can be
        // used, control falls through to the normal load below.
        if (isSelected()) {
            RequestOptions requestOptions = withCurrentDrawable(this.requestOptions);
            if (!TextUtils.isEmpty(focusedUrl) && requestOptions != null) {
                Glide.with(this)
                        .load(focusedUrl)
                        .apply(requestOptions)
                        .into(this);
                return;
            } else if (focusedDrawable != null && requestOptions != null) {
                Glide.with(this)
                        .load(focusedDrawable)
                        .apply(requestOptions)
                        .into(this);
                return;
            }
        } else if (!load) {
            if (focusChange) {
                RequestOptions requestOptions = withCurrentDrawable(this.requestOptions);
                // Gaining focus while unselected shows the default URL when one is set.
                if (!TextUtils.isEmpty(defaultUrl) && requestOptions != null) {
                    Glide.with(this)
                            .load(defaultUrl)
                            .apply(requestOptions)
                            .into(this);
                    return;
                } else if (fallbackDrawable != null && requestOptions != null) {
                    Glide.with(this)
                            .load(focusedDrawable)
                            .apply(requestOptions)
                            .into(this);
                    return;
                }
            } else if (!TextUtils.isEmpty(defaultUrl)) {
                if (!TextUtils.isEmpty(normalUrl) && this.requestOptions != null) {
                    Glide.with(this)
                            .load(normalUrl)
                            .apply(this.requestOptions)
                            .into(this);
                    return;
                } else if (normalDrawable != null && this.requestOptions != null) {
                    Glide.with(this)
                            .load(normalDrawable)
                            .apply(this.requestOptions)
                            .into(this);
                    return;
                }
            }
        }
        // On this path the normal URL takes priority over the normal drawable.
        if (!TextUtils.isEmpty(normalUrl) && this.requestOptions != null) {
            Glide.with(this)
                    .load(normalUrl)
                    .apply(this.requestOptions)
                    .into(this);
        } else if (normalDrawable != null && this.requestOptions != null) {
            Glide.with(this)
                    .load(normalDrawable)
                    .apply(this.requestOptions)
                    .into(this);
        }
        // Warms Glide's cache so a later switch to the focused or default image is quicker. These
        // preloads run only when control reaches this normal path, because every branch above
        // returns early.
        if (!TextUtils.isEmpty(focusedUrl) && this.requestOptions != null) {
            Glide.with(this).load(focusedUrl).apply(this.requestOptions).preload();
        }
        if (!TextUtils.isEmpty(defaultUrl) && this.requestOptions != null) {
            Glide.with(this).load(defaultUrl).apply(this.requestOptions).preload();
        }
    }

    @Override
    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    @Override
    public String getBorderColor() {
        return borderColor;
    }

    /**
     * No border animations are supplied, so both animation getters return null.
     */
    @Override
    public Animator getBorderViewLargeAnim() {
        return null;
    }

    @Override
    public Animator getBorderViewSmallAnim() {
        return null;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    @Override
    public String getCornerType() {
        return cornerType;
    }

    @Override
    public String[] getGradientColor() {
        return gradientColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
    }

    public void setGradientColor(String[] gradientColor) {
        this.gradientColor = gradientColor;
    }

    public void setFocusChange(boolean hasFocus) {
        // Resets the guard so the new focus state is always loaded.
        loading = false;
        loadImage(false, hasFocus);
    }

    @Override
    public int getMargin() {
        return margin;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        displayHint = hint;
        // A GONE hint neither loads nor clears the image.
        if (hint == View.VISIBLE) {
            loadImage(true, false);
        } else if (hint == View.INVISIBLE) {
            clearImage();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Inside an EpgItemView within a BoundaryLessLayout, loading is skipped while the view is
        // hinted hidden or while the item's y is at or past the container's height. For example,
        // an item at y 800 in a 720 px container does not load.
        if (getParent() instanceof EpgItemView && getParent().getParent() instanceof BoundaryLessLayout) {
            if (displayHint != View.VISIBLE) {
                return;
            }
            int containerHeight = ((BoundaryLessLayout) getParent().getParent()).getMeasuredHeight();
            int itemTop = ((AbsoluteLayout.LayoutParams) ((View) getParent()).getLayoutParams()).y;
            if (itemTop >= containerHeight) {
                return;
            }
        }
        loadImage(true, false);
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Selection changes which source is picked, so the guard is reset before reloading.
        loading = false;
        loadImage(true, false);
    }

    public String getUrlFocusedFull() {
        return urlFocusedFull;
    }

    public void setUrlFocusedFull(String urlFocusedFull) {
        this.urlFocusedFull = urlFocusedFull;
    }
}
