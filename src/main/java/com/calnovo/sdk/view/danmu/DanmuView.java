/*
 * A frame layout that shows a text danmu layer plus one image slot with a round avatar badge. Text
 * items go straight to the inflated text layer. Image items wait in a small queue drained on the
 * main thread: the view posts itself as a Runnable, and each run either shows one image for five
 * seconds or, with nothing queued, hides both images and polls again after one second. Detaching
 * stops the loop and reattaching restarts it.
 */
package com.calnovo.sdk.view.danmu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.calnovo.sdk.ui.R;

import java.util.ArrayList;

/**
 * Danmu view showing scrolling text items and queued image items with the sender's avatar.
 */
public class DanmuView extends FrameLayout implements Runnable {
    //TYPE
    public enum DanmuType {
        /**
         * Chosen when the danmu_type attribute is 1 or absent; any other value gives SURFACE_VIEW.
         */
        VIEW,
        SURFACE_VIEW
    }

    private Handler mHandler;
    private DanmuViewAction danmuViewAction;
    private View danmuViewContainer;
    private ImageView mImgWeChat, mImgPicture;
    /**
     * Image item about to be shown; playImg fills it from the queue and clears it once its loads
     * are started.
     */
    private DanmuBean danmuBean;
    /**
     * Pending image items, capped at 10 by addDanmu.
     */
    private volatile ArrayList<DanmuBean> mImgList;
    /**
     * Passed to each new text item; stays 0 until setCustomScale is called.
     */
    private float customScale = 0.0f;
    private ScaleAnimation mScaleAnimation;
    private RequestListener<Drawable> mContentListener;
    private RequestListener<Drawable> mWeChatListener;
    private RequestOptions requestOptions;
    public DanmuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_danmu, this, false);
        addView(inflate);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.danmu_group, 0, 0);
        // Must run before the lookup of danmu_view_txt, because it inflates the chosen text layer
        // into danmu_group and that lookup finds whichever layer was inflated.
        setDanmuViewType(a.getInt(R.styleable.danmu_group_danmu_type, 1) == 1 ? DanmuType.VIEW : DanmuType.SURFACE_VIEW);
        a.recycle();
        danmuViewAction = findViewById(R.id.danmu_view_txt);
        danmuViewContainer = findViewById(R.id.danmu_view_container);
        mImgWeChat = findViewById(R.id.danmu_view_wx);
        mImgPicture = findViewById(R.id.danmu_view_img);
        mHandler = new Handler();
        // Starts the polling loop one second after construction.
        mHandler.postDelayed(this, 1000);
        mImgList = new ArrayList<>();

        requestOptions = RequestOptions.circleCropTransform().placeholder(R.drawable.def_danmu_circle).error(R.drawable.def_danmu_circle);

        // Grows from 10% to full size around the view's centre over two seconds.
        mScaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mScaleAnimation.setDuration(2000);
        mImgPicture.setAnimation(mScaleAnimation);
        mContentListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                // Returning false leaves the failed load to Glide's normal handling of the target.
                return false;
            }

            @SuppressLint("CheckResult")
            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                try {
                    // The picture and badge become visible only once the picture is ready, so the
                    // badge never shows alone.
                    mImgPicture.setVisibility(View.VISIBLE);
                    mImgPicture.setImageDrawable(drawable);
                    // Reset and clear so every new picture replays the animation from 10%.
                    mScaleAnimation.reset();
                    mImgPicture.clearAnimation();
                    mImgPicture.startAnimation(mScaleAnimation);
                    mImgWeChat.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        mWeChatListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                try {
                    mImgWeChat.setImageDrawable(drawable);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        };
    }

    // Shows the pending image for 5s; otherwise takes the next queued one or polls again after 1s.
    @SuppressLint("CheckResult")
    private void playImg() {
        if (danmuBean != null) {
            // Cancels any earlier loads so a late result cannot land over the new item.
            Glide.with(getContext()).clear(mImgPicture);
            Glide.with(getContext()).clear(mImgWeChat);

            Glide.with(getContext()).load(danmuBean.getData().getContent()).listener(mContentListener).into(mImgPicture);
            Glide.with(getContext()).load(danmuBean.getData().getAvatar()).listener(mWeChatListener).apply(requestOptions).into(mImgWeChat);
            // Cleared so the run five seconds later takes the else branch, hides the images and
            // dequeues the next item.
            danmuBean = null;


            mHandler.postDelayed(this, 5000);
        } else {
            // Takes only the head and breaks straight after removing it, so iteration never
            // continues over the changed list; queue [A, B] becomes danmuBean A and queue [B].
            for (DanmuBean item : mImgList) {
                danmuBean = item;
                mImgList.remove(item);
                break;
            }
            mImgPicture.setVisibility(INVISIBLE);
            mImgWeChat.setVisibility(INVISIBLE);
            if (danmuBean != null) {
                // Shows the dequeued item at once; the recursion goes only one level deep because
                // danmuBean is now non-null.
                playImg();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }

    }

    public void addDanmu(DanmuBean danmuBean) {
        // Items with an empty type are dropped, as are types other than img and txt.
        if (TextUtils.isEmpty(danmuBean.getType())) {
            return;
        }

        switch (danmuBean.getType()) {
            case "img":
                // An 11th queued image is discarded rather than waiting.
                if (mImgList.size() < 10) {
                    mImgList.add(danmuBean);
                }
                break;
            case "txt":
                DanmuItemText danmuItemText = new DanmuItemText(getContext(), danmuBean.getData().getAvatar(), danmuBean.getData().getContent(), customScale);
                danmuViewAction.addItemToHead(danmuItemText);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing callbacks stops the loop; the null tells onAttachedToWindow to build a new
        // Handler.
        mHandler.removeCallbacks(this);
        mHandler = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor's Handler still exists, so no second loop is posted.
        if (mHandler == null) {
            mHandler = new Handler();
            mHandler.postDelayed(this, 1000);
        }
    }

    @Override
    public void run() {
        playImg();
    }

    public void setCustomScale(float scale) {
        this.customScale = scale;
        // Sizes derive from fixed base values; at scale 0.5 the container is 350 px square, the
        // picture 240 px, and the badge 50 px with a 50 px top margin and 1 px padding.
        danmuViewContainer.getLayoutParams().width = danmuViewContainer.getLayoutParams().height = ((int) (700 * scale));
        mImgPicture.getLayoutParams().width = mImgPicture.getLayoutParams().height = ((int) (480 * scale));

        LayoutParams params = (LayoutParams) mImgWeChat.getLayoutParams();
        params.height = params.width = params.topMargin = ((int) (100 * scale));
        mImgWeChat.setPadding((int) (2 * scale), (int) (2 * scale), (int) (2 * scale), (int) (2 * scale));

        // Forwards the scale to whichever text layer type was inflated.
        if (danmuViewAction instanceof DanmuSurfaceViewText) {
            ((DanmuSurfaceViewText) danmuViewAction).setCustomScale(customScale);
        } else if (danmuViewAction instanceof DanmuViewText) {
            ((DanmuViewText) danmuViewAction).setCustomScale(customScale);
        }
    }

    public void setDanmuViewType(DanmuType danmuType) {
        // Without a danmu_group container the call does nothing.
        FrameLayout viewContainer = findViewById(R.id.danmu_group);
        if (viewContainer == null) {
            return;
        }
        // Drops the previous text layer before inflating the new one.
        viewContainer.removeAllViews();
        if (danmuType == DanmuType.VIEW) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_view, viewContainer);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_danmu_surfaceview, viewContainer);
        }
    }
}
