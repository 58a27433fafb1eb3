/*
 * A focusable FrameLayout item of an EPG page that fills itself with one kind of content when it
 * is attached to a window. The content kind is chosen by the flipper type string and built from
 * the JSON data of its child item: a user-info card, looping, flipping or random images, an
 * installed-app shortcut, a tab strip over a pager, a dynamic QR code or a scaling banner. Focus
 * changes run configurable scale animators, switch the border of ColorBorderImageView children,
 * notify outside listeners and climb a chain of parent item views. Touch down greys out the view
 * and every view reachable through its linked ids, and touch up or cancel undoes it. setEpgItem,
 * setEpgChild, setFlipperType, the callbacks and the init*Anim methods have to be called before
 * the view is attached, because onAttachedToWindow and the focus handler read what they store.
 */
package com.calnovo.epg.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovo.epg.page.EpgGlideOptions;
import com.calnovo.epg.page.Selectable;
import com.calnovo.epg.model.EpgBannerImage;
import com.calnovo.epg.model.EpgBannerStyle;
import com.calnovo.epg.model.EpgFlipImage;
import com.calnovo.epg.model.EpgListStyle;
import com.calnovo.epg.model.EpgLoopImage;
import com.calnovo.epg.model.EpgNameGroup;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.model.EpgQrCode;
import com.calnovo.epg.model.EpgRandomImage;
import com.calnovo.epg.model.EpgSelfApp;
import com.calnovo.epg.model.EpgTabList;
import com.calnovo.epg.model.EpgTabStyle;
import com.calnovo.epg.model.EpgUserInfo;
import com.calnovo.epg.model.EpgUserInfoStyle;
import com.calnovo.epg.model.UserInfoCache;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.model.target.TargetPageOpen;
import com.calnovo.epg.view.banner.BannerView;
import com.calnovo.epg.view.banner.indicator.BannerIndicator;
import com.calnovo.epg.view.bannerview.Banner;
import com.calnovo.epg.view.bannerview.adapter.BannerViewAdapter;
import com.calnovo.epg.view.bannerview.adapter.SectionPagerAdapter;
import com.calnovo.epg.view.pager2banner.trans.ScaleInTransformer;
import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.jessyan.autosize.utils.AutoSizeUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The view registers itself as its own focus listener (see setOnFocusChangeListener). Its
 * cornerType, block, borderColor, gradientColor, margin, radius, borderWidth and large/small
 * animator getters implement the BoundaryLessLayout.ColorBorder contract.
 */
public class EpgItemView extends FrameLayout implements View.OnFocusChangeListener, BoundaryLessLayout.ColorBorder {
    public int defaultIndex = -1;
    /**
     * Read only by dispatchKeyEvent. A set flag swallows the matching D-pad key, but only while a
     * ViewForbidFocusListener is registered. There is no flag for the down direction.
     */
    public boolean forbidLeft = false, forbidRight = false, forbidUp = false;
    private FlipLayout flipImageLayout;
    private ColorBorderImageView randomImageView;
    private ColorBorderImageView borderImageView;
    /**
     * Both positions stay -1 until a caller sets them. They are only stored and returned, never
     * used for layout.
     */
    private int pagePosition = -1;
    private int itemPosition = -1;
    /**
     * Non-null only after showLoopImage has run. onVisibilityChanged starts and stops its
     * flipping.
     */
    private ViewFlipper loopFlipper;
    private String cornerType;
    private int borderWidth;
    private int radius;
    private int margin;
    private String borderColor;

    private String[] gradientColor;
    private boolean block;
    /**
     * Null means onAttachedToWindow builds no content at all.
     */
    private String flipperType = null;
    private EpgPage.ItemsBean epgItem;
    private EpgPage.ItemsBean.ChildItemBean childItem;
    /**
     * Passed to every image view this class creates, as its load priority.
     */
    private Priority priority = Priority.NORMAL;
    /**
     * Built with the same values as focusAnimationSet and unfocusAnimationSet but as separate
     * AnimatorSet instances. Handing them out through the ColorBorder getters therefore does not
     * share a target with the sets that start*Animation retargets.
     */
    private AnimatorSet largeAnim;
    private AnimatorSet smallAnim;
    /**
     * Set only through another view's setParentBoundary. When non-null, focus animation,
     * getEpgChild and getViewFlipperDisplayChild defer to this view.
     */
    private EpgItemView parentItemView;
    private ViewForbidFocusListener forbidFocusListener;
    private EpgGlideOptions.EpgViewCallback tabListCallback;
    private NumberViewAddCallback numberViewCallback;
    private OnFocusChangeListener outFocusListener;
    private OnFocusChangeListener outOfBoundaryFocusListener;
    /**
     * Null until initEnlargeAnim or initShrinkAnim is called; until then the start*Animation
     * helpers do nothing.
     */
    private AnimatorSet focusAnimationSet;
    private AnimatorSet unfocusAnimationSet;
    /**
     * An id looked up from the root view. 0 means no linked parent, as checked by the filter
     * walks.
     */
    private int linkParentId;
    /**
     * Ids of views greyed and restored together with this one. Created lazily by addLinkViewId.
     */
    private Set<Integer> linkViewCount;
    /**
     * Focusable so that D-pad navigation can land on the item itself, not only on its children.
     */
    public EpgItemView(@NonNull Context context) {
        super(context);
        setFocusable(true);
    }

    /**
     * Walks up the parent chain recursively. Each ancestor is brought to front and scaled with its
     * own focus or unfocus set, so a linked group enlarges and shrinks as one. The walk stops at a
     * null parent or at a view that names itself as its parent.
     */
    private void setLinkedFocus(boolean focus) {
        if (parentItemView != null && parentItemView != this) {
            if (focus) {
                parentItemView.bringToFront();
                parentItemView.startFocusAnimation(parentItemView);
            } else {
                parentItemView.startUnfocusAnimation(parentItemView);
            }
            parentItemView.setLinkedFocus(focus);
        }
    }

    /**
     * Marks a view as already greyed during a linked walk. Because the flag is set before
     * recursing, links that point back to an earlier view end the recursion instead of looping.
     */
    public boolean filteLinked = false;
    private View selfAppView;

    /**
     * Tints with a grey MULTIPLY filter. The group's own background is filtered inside the child
     * loop, so a group with no children keeps its background untinted. Only ImageView drawables
     * and nested groups are touched; text and other views keep their colours.
     */
    public static void setFilter(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Drawable backgroundDrawable = group.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            if (group.getChildAt(i) instanceof ImageView) {
                ImageView imageView = ((ImageView) group.getChildAt(i));
                Drawable drawable = imageView.getDrawable();
                if (drawable != null) {
                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                setFilter((ViewGroup) group.getChildAt(i));
            }
        }
    }

    /**
     * ImageView variant: tints both the background and the image drawable, with no recursion.
     */
    public static void setFilter(ImageView imageView) {
        Drawable backgroundDrawable = imageView.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Greys this view, then recursively its linked parent and each linked id, all looked up from
     * the root view and cast to EpgItemView.
     */
    private void setFilterWithLinkViews(EpgItemView currentView) {
        if (currentView.filteLinked)
            return;
        currentView.filteLinked = true;
        if (currentView.linkParentId != 0) {
            setFilterWithLinkViews((EpgItemView) getRootView().findViewById(currentView.linkParentId));
        }
        if (currentView.linkViewCount != null) {
            for (int viewId : currentView.linkViewCount) {
                setFilterWithLinkViews((EpgItemView) getRootView().findViewById(viewId));
            }
        }
        // EpgItemView is a FrameLayout, so this resolves to the ViewGroup overload, not the
        // ImageView one.
        setFilter(currentView);
    }

    /**
     * Mirror of setFilter(ViewGroup). It removes any colour filter, including ones set by other
     * code, on the same backgrounds and image drawables.
     */
    public static void clearFilter(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            Drawable backgroundDrawable = group.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.clearColorFilter();
            }
            if (group.getChildAt(i) instanceof ImageView) {
                Drawable drawable = ((ImageView) group.getChildAt(i)).getDrawable();
                if (drawable != null) {
                    drawable.clearColorFilter();
                }
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                clearFilter((ViewGroup) group.getChildAt(i));
            }
        }
    }

    /**
     * Mirror of setFilterWithLinkViews. The flag is cleared first so the walk visits each greyed
     * view once, and views that were never greyed return at once.
     */
    private void clearFilterWithLinkViews(EpgItemView currentView) {
        if (!currentView.filteLinked)
            return;
        currentView.filteLinked = false;
        if (currentView.linkParentId != 0) {
            clearFilterWithLinkViews((EpgItemView) getRootView().findViewById(currentView.linkParentId));
        }
        if (currentView.linkViewCount != null) {
            for (int viewId : currentView.linkViewCount) {
                clearFilterWithLinkViews((EpgItemView) getRootView().findViewById(viewId));
            }
        }
        clearFilter(currentView);
    }

    /**
     * Forwards a tab change to the view callback. With no callback registered, the selected page
     * stays an empty FrameLayout.
     */
    private void onTabSelected(int position, EpgNameGroup nameGroupBean, EpgListStyle epgListStyle, View targetListView) {
        if (tabListCallback != null) {
            tabListCallback.onTabSelected(position, nameGroupBean, epgListStyle, targetListView);
        }
    }

    /**
     * For the user-info kind, only the action button is scaled, not the whole item. The focus flag
     * is kept in userInfoCache: an existing cache triggers an immediate background refresh.
     * Otherwise a cache is created holding only the flag, which setUserInfo later fills through
     * update. Without an actionBtn view nothing changes, not even the cache.
     */
    private void updateUserInfoFocus(boolean hasFocus) {
        View btn = findViewById(R.id.actionBtn);
        if (btn != null) {
            btn.clearAnimation();
            if (hasFocus) {
                startFocusAnimation(btn);
            } else {
                startUnfocusAnimation(btn);
            }
            if (userInfoCache != null) {
                userInfoCache.hasFocus = hasFocus;
                refreshUserInfoBackground();
            } else {
                userInfoCache = new UserInfoCache();
                userInfoCache.hasFocus = hasFocus;
            }
        }
    }

    private UserInfoCache userInfoCache;

    /**
     * Builds a scaling carousel from the banner JSON. It returns without adding anything when
     * there are no images or no style. Item sizes, spacing and radius are converted from mm to
     * pixels.
     */
    private void showBanner() {
        EpgBannerImage bannerImage = JSON.parseObject(childItem.getData(), EpgBannerImage.class);
        if (bannerImage == null || bannerImage.getImageGroup() == null || bannerImage.getImageGroup().size() == 0) {
            return;
        }
        EpgBannerStyle bannerStyle = bannerImage.getBannerStyle();
        if (bannerStyle == null)
            return;
        int itemWidth = AutoSizeUtils.mm2px(getContext(), bannerStyle.getItemWidth());
        int itemHeight = AutoSizeUtils.mm2px(getContext(), bannerStyle.getItemHeight());
        int itemSpace = AutoSizeUtils.mm2px(getContext(), bannerStyle.getItemSpace());
        final int radius = AutoSizeUtils.mm2px(getContext(), bannerStyle.getItemRadius());
        final float scalSize = bannerStyle.getScaleSize();

        BannerView bannerView = new BannerView(getContext());
        bannerView.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                0, 0));
        bannerView.setAutoPlay(bannerStyle.isAutoLoop());
        // The interval is inversely proportional to the speed: speed 2 gives 2500 / 2 = 1250 ms,
        // speed 5 gives 500 ms. A negative speed also keeps the default.
        if (bannerStyle.getMoveSpeed() > 0)//如果为0，则用默认值
            bannerView.setLoopInterval((long) (2500.0f / bannerStyle.getMoveSpeed()));
        BannerIndicator indicator = null;
        if (bannerStyle.isBannerIndicator()) {
            indicator = new BannerIndicator(getContext()).setIndicatorColor(Color.WHITE).setSelectedIndicatorColor(Color.RED);
        }
        if (indicator != null)
            bannerView.setIndicator(indicator, false);
        // Before the first layout getWidth() is 0, so the width configured in the item layout, in
        // mm, is used instead.
        int w = getWidth();
        if (w <= 0)
            w = AutoSizeUtils.mm2px(getContext(), epgItem.getLayout().getW());
        // Side padding that centres a scaled item with one space on each side. For example w =
        // 1000, itemWidth = 600, scale 1.2 and space 20 give (1000 - (720 + 40)) / 2 = 120 px.
        int padding = (int) ((w - (itemWidth * scalSize + itemSpace * 2)) / 2f);
        bannerView.setPageMargin(padding, itemSpace);

        bannerView.addPageTransformer(new ScaleInTransformer());
        BannerViewAdapter bviewAdapter = new BannerViewAdapter(bannerImage.getImageGroup(), (float) itemWidth, itemHeight, radius);
        // Clicking a page reports its position and image to the callback. Nothing else happens on
        // click.
        bviewAdapter.setListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (tabListCallback != null) {
                    tabListCallback.onBannerImageChanged(position, bannerImage.getImageGroup().get(position));
                }
            }
        });
        bannerView.setAdapter(bviewAdapter);
        addView(bannerView);
    }

    /**
     * Builds a FlipLayout of border image views from the flip JSON. It returns early when images
     * or the style are missing. Only the exact string "right" moves right; any other value,
     * including null, moves left.
     */
    private void showFlipImage() {
        EpgFlipImage flipImage = JSON.parseObject(childItem.getData(), EpgFlipImage.class);
        if (flipImage == null || flipImage.imageGroup == null || flipImage.imageGroup.size() == 0 || flipImage.flipStyle == null)
            return;
        flipImageLayout = new FlipLayout(getContext());
        EpgFlipImage.FlipStyleBean flipStyle = flipImage.flipStyle;
        String style = flipStyle.switchStyle;
        int interval = flipStyle.switchTime;
        if ("right".equals(style)) {
            flipImageLayout.setMoveDirectionRight(true);
        } else {
            flipImageLayout.setMoveDirectionRight(false);
        }
        flipImageLayout.setFlipInterval(interval);
        // Repeats the whole image group until at least three views exist. One image gives three
        // copies, two images give four views, and three or more give a single pass.
        while (flipImageLayout.getChildCount() < 3) {
            for (int i = 0; i < flipImage.imageGroup.size(); i++) {
                EpgFlipImage.ImageGroupBean imageGroupBean = flipImage.imageGroup.get(i);
                ColorBorderImageView view = EpgGlideOptions.createBorderImageView(getContext(),
                        imageGroupBean.image, null,
                        imageGroupBean.focusImage, null, epgItem.getCornerStyle(),
                        epgItem.getFocusColor(), epgItem.getFocusGradientColor(),
                        epgItem.getBorderWidth(), epgItem.isBlockColor(),
                        priority, false);
                // baseIndex maps each copy back to its position in the image group.
                // getViewFlipperDisplayChild reads it from child 1.
                view.baseIndex = i;
                flipImageLayout.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
        addView(flipImageLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Clicks on the inner layout are re-dispatched to this item's performClick, so the item's
        // own click listener handles them.
        flipImageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flipImageLayout.getChildCount() >= 3) {
                    performClick();
                }
            }
        });
    }

    /**
     * Builds an auto-starting ViewFlipper with one border image per group entry. Only "horizontal"
     * selects the horizontal slide animations; any other value gets the vertical ones. switchTime
     * is passed as the ViewFlipper interval, which is in milliseconds.
     */
    private void showLoopImage() {
        EpgLoopImage loopImage = JSON.parseObject(childItem.getData(), EpgLoopImage.class);
        if (loopImage == null || loopImage.getImageGroup() == null || loopImage.getImageGroup().size() == 0 || loopImage.getRollStyle() == null)
            return;
        loopFlipper = new ViewFlipper(getContext());
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
        loopFlipper.setLayoutParams(layoutParams);
        String style = loopImage.getRollStyle().getSwitchStyle();
        int interval = loopImage.getRollStyle().getSwitchTime();
        int animationResIn;
        int animationResOut;
        if ("horizontal".equals(style)) {
            animationResIn = R.anim.anim_loop_image_in_hor;
            animationResOut = R.anim.anim_loop_image_out_hor;
        } else {
            animationResIn = R.anim.anim_loop_image_in_ver;
            animationResOut = R.anim.anim_loop_image_out_ver;
        }
        Animation animationIn = AnimationUtils.loadAnimation(getContext(), animationResIn);
        Animation animationOut = AnimationUtils.loadAnimation(getContext(), animationResOut);
        loopFlipper.setInAnimation(animationIn);
        // Kept unfocusable so D-pad focus stays on the item and its focus handling still runs.
        loopFlipper.setFocusable(false);
        loopFlipper.setOutAnimation(animationOut);
        loopFlipper.setAutoStart(true);
        loopFlipper.setFlipInterval(interval);

        for (EpgLoopImage.ImageGroupBean imageGroupBean : loopImage.getImageGroup()) {
            ColorBorderImageView imageView = EpgGlideOptions.createBorderImageView(
                    loopFlipper.getContext(),
                    imageGroupBean.getImage(), null,
                    imageGroupBean.getFocusImage(), null,
                    epgItem.getCornerStyle(),
                    epgItem.getFocusColor(), epgItem.getFocusGradientColor(),
                    epgItem.getBorderWidth(), epgItem.isBlockColor(),
                    priority, false);
            loopFlipper.addView(imageView);
        }
        addView(loopFlipper);
    }

    /**
     * Called from the other side of setParentBoundary: a.setParentBoundary(b) makes a the parent
     * of b.
     */
    private void setParentItem(EpgItemView parentItemView) {
        this.parentItemView = parentItemView;
    }

    private void showQrCode() {
        EpgQrCode epgQrCode = JSON.parseObject(childItem.getData(), EpgQrCode.class);
        if (epgQrCode == null || epgQrCode.qrCodeStyle == null) {
            return;
        }
        showQrCodeView(epgQrCode);
    }

    /**
     * Only the "dynamic" type produces a view. The image view is added first, then the callback
     * binds it, receiving the layout width and height in layout units plus the dynamic type and
     * strategy. The callback has to be set before attachment, since it is called without a null
     * check.
     */
    private void showQrCodeView(EpgQrCode epgQrCode) {
        EpgQrCode.QrCodeBean qrcodeStyle = epgQrCode.qrCodeStyle;
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if ("dynamic".equals(qrcodeStyle.qrCodeType)) {
            addView(imageView);
            EpgGlideOptions.EpgViewCallback epgViewCallback = tabListCallback;
            epgViewCallback.onImageBindRequested(imageView,
                    epgItem.getLayout().getW(), epgItem.getLayout().getH(),
                    qrcodeStyle.qrCodeDynamic.type,
                    qrcodeStyle.qrCodeDynamic.strategy
            );
        }
    }

    /**
     * Picks one entry uniformly at random, so the shown image can differ on each attach. It
     * returns without a view when the group is empty.
     */
    private void showRandomImage() {
        EpgRandomImage photoWallImage = JSON.parseObject(childItem.getData(), EpgRandomImage.class);
        if (photoWallImage == null || photoWallImage.imageGroup == null || photoWallImage.imageGroup.size() == 0)
            return;
        Random random = new Random();
        int i = random.nextInt(photoWallImage.imageGroup.size());
        EpgRandomImage.ImageGroupBean imageGroupBean = photoWallImage.imageGroup.get(i);
        randomImageView = EpgGlideOptions.createBorderImageView(getContext(), imageGroupBean.image, null,
                imageGroupBean.focusImage, imageGroupBean.focusFullBackground,
                epgItem.getCornerStyle(),
                epgItem.getFocusColor(), epgItem.getFocusGradientColor(),
                epgItem.getBorderWidth(), epgItem.isBlockColor(),
                priority, false);
        // Records which group entry was picked. getViewFlipperDisplayChild returns it for this
        // content kind.
        randomImageView.baseIndex = i;
        // Makes the image follow the item's pressed, focused and selected states, since the item,
        // not the image, holds focus.
        randomImageView.setDuplicateParentStateEnabled(true);
        addView(randomImageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        //目标页面为数字键盘时通知回调
        if (imageGroupBean.target != null) {
            // Only two specific page codes trigger the number-view callback; other targets add
            // nothing beyond the image.
            TargetPageOpen pageOpen = JSON.parseObject(imageGroupBean.target.getTargetData(), TargetPageOpen.class);
            if ("0004".equals(pageOpen.getPageCode())
                    || "0034".equals(pageOpen.getPageCode())) {
                if (numberViewCallback != null) {
                    numberViewCallback.onNumberViewAdded(this);
                }
            }
        }
    }

    private EpgSelfApp selfApp;
    /**
     * Shared with the caller and keyed by app id. showSelfApp removes an entry whose package has
     * no launch intent, and setSelfAppView adds one.
     */
    private Map<String, EpgSelfApp> selfAppMap;

    public EpgSelfApp getEpgSelfApp() {
        return selfApp;
    }

    public void setEpgSelfApp(EpgSelfApp selfApp) {
        this.selfApp = selfApp;
    }

    /**
     * Replaces any earlier app view with one inflated for the current selfApp. When the package
     * has no launch intent, no view is added. In that case, and only if the map was set, the app
     * is dropped from the shared map and selfApp is cleared. The icon and label come from the
     * package manager, and any exception is printed rather than thrown.
     */
    private void showSelfApp() {
        try {
            if (selfApp != null && this.selfAppView != null) {
                removeView(this.selfAppView);
                this.selfAppView = null;
            }
            if (selfApp == null) {
                return;
            }
            if (getContext().getPackageManager().getLaunchIntentForPackage(selfApp.getPackageName()) == null) {
                if (selfAppMap != null) {
                    selfAppMap.remove(selfApp.getAppID());
                    selfApp = null;
                }
                return;
            }

            selfAppView = LayoutInflater.from(getContext()).inflate(R.layout.epg_selfapp, this, false);
            Drawable drawable = getContext().getPackageManager().getApplicationIcon(selfApp.getPackageName());
            ((TextView) selfAppView.findViewById(R.id.tv_app_label)).setText(selfApp.getAppName());
            if (drawable != null) {
                ((ImageView) selfAppView.findViewById(R.id.iv_app_icon)).setImageDrawable(drawable);
            }
            addView(selfAppView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (borderImageView != null) {
                borderImageView.setSelected(true);//用来边框显示
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without building when there are no name groups or no tab style. The horizontal list
     * style may be null and is passed through as is.
     */
    private void showTabs() {
        EpgTabList epgTabList = JSON.parseObject(childItem.getData(), EpgTabList.class);
        if (epgTabList == null || epgTabList.getNameGroup() == null || epgTabList.getNameGroup().size() == 0) return;
        EpgTabStyle tabsStyle = epgTabList.getTabsStyle();
        if (tabsStyle == null)
            return;
        EpgListStyle epgListStyle = epgTabList.getHorizontalListStyle();
        buildTabs(tabsStyle, epgListStyle, epgTabList);
    }

    /**
     * Lays out a vertical stack: a tab row of the given height on top, and a ViewPager below it
     * with one empty FrameLayout per name group. The pages are filled by the callback through
     * onTabSelected, which receives the page's FrameLayout as its target.
     */
    private void buildTabs(final EpgTabStyle tabsStyle, final EpgListStyle epgListStyle, EpgTabList epgTabList) {
        // The list style carries the tab style's list type to the callback on every tab change.
        if (epgListStyle != null)
            epgListStyle.setListType(tabsStyle.getListStyle());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        //列表所在的ViewPage;
        final ViewPager viewPager = new ViewPager(getContext());
        int listHeight = AutoSizeUtils.mm2px(getContext(), tabsStyle.getListHeight(epgItem.getLayout().getH()));
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight));
        // The background loads asynchronously and is set as the pager background once ready; with
        // an empty URL the pager keeps no background.
        if (!TextUtils.isEmpty(tabsStyle.getListBackground())) {
            Glide.with(viewPager).load(tabsStyle.getListBackground())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            viewPager.setBackground(resource);
                        }
                    });
        }
        // One placeholder page per name group, so pager position n, pageViews n and name group n
        // line up.
        final List<View> pageViews = new ArrayList<>();
        for (EpgNameGroup nameGroupBean : epgTabList.getNameGroup()) {
            pageViews.add(new FrameLayout(getContext()));
        }
        viewPager.setAdapter(new SectionPagerAdapter(epgTabList.getNameGroup(), pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onTabSelected(position, epgTabList.getNameGroup().get(position), epgListStyle, pageViews.get(position));
            }
        });
        LinearLayout tab_layout = new LinearLayout(getContext());
        int tabHeight = AutoSizeUtils.mm2px(getContext(), tabsStyle.getTabHeight());
        tab_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tabHeight));
        tab_layout.setOrientation(LinearLayout.HORIZONTAL);
        String needMore = tabsStyle.getNeedMore();
        final MagicIndicator indicator = new MagicIndicator(getContext());
        LinearLayout.LayoutParams indicatorLayoutpArams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
        // With a "more" label the indicator gets weight 1 and the label weight 5 in the same row.
        // Without one, the indicator alone fills the row.
        if (!TextUtils.isEmpty(needMore))
            indicatorLayoutpArams.weight = 1;//所占权重
        indicator.setLayoutParams(indicatorLayoutpArams);
        if (!TextUtils.isEmpty(tabsStyle.getTabBackground())) {
            Glide.with(indicator).load(tabsStyle.getTabBackground())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            indicator.setBackground(resource);
                        }
                    });
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return epgTabList.getNameGroup().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                EpgNameGroup epgNameGroup = epgTabList.getNameGroup().get(index);
                simplePagerTitleView.setText(epgNameGroup.getName());
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.pt2px(context, tabsStyle.getTabTextSize()));
                simplePagerTitleView.setNormalColor(Color.parseColor(tabsStyle.getTabTextColor()));
                simplePagerTitleView.setSelectedColor(Color.parseColor(tabsStyle.getTabTextSelectColor()));
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float lineHeight = tabsStyle.getIndicatorHeight();
                float textSize = AutoSizeUtils.mm2px(context, tabsStyle.getTabTextSize());
                // The textSize terms cancel: tabHeight / 2 + textSize / 2 - (textSize +
                // lineHeight) / 2 equals tabHeight / 2 - lineHeight / 2. With tabHeight = 60 and
                // lineHeight 4 the offset is 28. tabHeight / 2 is integer division, so 61 also
                // gives 30 before the subtraction.
                float lineY = (tabHeight / 2 + textSize / 2 - (textSize + lineHeight) / 2);
                indicator.setLineHeight(lineHeight);
                String lineFillColor = tabsStyle.getTabIndicatorColor();
                // The colour is applied only for a value starting with "#"; otherwise the
                // indicator keeps the library's default colour.
                if (lineFillColor != null && lineFillColor.startsWith("#"))
                    indicator.setColors(Color.parseColor(lineFillColor));
                //底部横线距离底部的距离
                indicator.setYOffset(lineY);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);//固定
                // Width of the underline, derived by the style from the item width and converted
                // from mm.
                int lineWidth = AutoSizeUtils.mm2px(context, tabsStyle.getLineWidth(epgItem.getLayout().getW()));
                indicator.setLineWidth(lineWidth);//指定，和label得对齐
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(tabsStyle.isTabAdjust());// 自适应
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with the pager, whether the user swipes or clicks a title.
        ViewPagerHelper.bind(indicator, viewPager);
        // The pager does not report its initial page through onPageSelected, so the first tab is
        // announced here by hand.
        onTabSelected(0, epgTabList.getNameGroup().get(0), epgListStyle, pageViews.get(0));
        TextView moreTextView = null;
        if (!TextUtils.isEmpty(needMore)) {//需要更多
            moreTextView = new TextView(getContext());
            LinearLayout.LayoutParams moreLayoutpArams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, tabHeight);
            moreLayoutpArams.weight = 5;//所占权重
            moreTextView.setGravity(Gravity.CENTER);
            moreTextView.setLayoutParams(moreLayoutpArams);
            moreTextView.setText(needMore + " >");
            // The label is drawn 5 mm larger than the tab titles, using the tab title colour.
            moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoSizeUtils.mm2px(getContext(), tabsStyle.getTabTextSize() + 5));
            moreTextView.setTextColor(Color.parseColor(tabsStyle.getTabTextColor()));
            moreTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tabListCallback != null) {
                        int position = viewPager.getCurrentItem();
                        // Reports the name group of the current page, or null when the position is
                        // past the end of the list.
                        EpgNameGroup nameGroupBean = epgTabList.getNameGroup().size() > position ?
                                epgTabList.getNameGroup().get(position) : null;
                        tabListCallback.onNameGroupFocused(position, nameGroupBean);
                    }
                }
            });
        }
        tab_layout.addView(indicator);
        if (moreTextView != null)
            tab_layout.addView(moreTextView);
        linearLayout.addView(tab_layout);
        linearLayout.addView(viewPager);
        addView(linearLayout);
    }

    /**
     * Inflates the user-info card and styles it. The same nickname colour is applied to both the
     * nickname and the VIP time text. The card's contents are filled later by setUserInfo, which
     * looks up these inflated views by id.
     */
    private void showUserInfo() {
        //解析结构
        EpgUserInfo epgUserInfo = JSON.parseObject(childItem.getData(), EpgUserInfo.class);
        if (epgUserInfo == null)
            return;
        EpgUserInfoStyle userInfoStyle = epgUserInfo.userInfoStyle;
        if (userInfoStyle == null)
            return;
        RelativeLayout userInfoLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_user_info_layout, null, false);
        userInfoLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String nickTextColor = userInfoStyle.nikeNameTextColor;
        // Each colour is applied only when it starts with "#", so missing values keep the layout's
        // colours and are never passed to parseColor.
        if (nickTextColor != null && nickTextColor.startsWith("#")) {
            ((TextView) userInfoLayout.findViewById(R.id.nickName)).setTextColor(Color.parseColor(userInfoStyle.nikeNameTextColor));
            ((TextView) userInfoLayout.findViewById(R.id.vipTime)).setTextColor(Color.parseColor(userInfoStyle.nikeNameTextColor));
        }
        String expiredTextColor = userInfoStyle.tipsTextColor;
        if (expiredTextColor != null && expiredTextColor.startsWith("#")) {
            ((TextView) userInfoLayout.findViewById(R.id.notice)).setTextColor(Color.parseColor(userInfoStyle.tipsTextColor));
        }
        String actionTextColor = userInfoStyle.buttonTextColor;
        if (actionTextColor != null && actionTextColor.startsWith("#")) {
            ((TextView) userInfoLayout.findViewById(R.id.actionBtn)).setTextColor(Color.parseColor(userInfoStyle.buttonTextColor));
        }
        String campaignColor = userInfoStyle.campaignTextColor;
        if (campaignColor != null && campaignColor.startsWith("#")) {
            ((TextView) userInfoLayout.findViewById(R.id.campaignText)).setTextColor(Color.parseColor(userInfoStyle.campaignTextColor));
        }

        //控制布局位置显示
        if (epgItem.getLayout().getH() > 630f) {
            // The right-hand block appears only when the item is taller than 630 in layout units;
            // an item 630 high or less hides it.
            userInfoLayout.findViewById(R.id.userRight).setVisibility(View.VISIBLE);
        } else {
            userInfoLayout.findViewById(R.id.userRight).setVisibility(View.GONE);
        }

        addView(userInfoLayout);
        // Announces that the card's views now exist.
        if (tabListCallback != null) {
            tabListCallback.onUserInfoViewReady(this);
        }
    }

    /**
     * 创建缩放动画
     */
    private AnimatorSet createScaleAnimator(float fromX, float toX, float fromY, float toY, long duration) {
        // The animators are created against this view, but start*Animation retargets the whole set
        // with setTarget before each start. Both axes run together over the same duration with a
        // decelerating curve.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", fromX, toX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", fromY, toY);
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        return animatorSet;
    }

    /**
     * 初始化获焦放大动画
     */
    public void initEnlargeAnim(float largeX, float largeY, long durTime) {
        // Scales from normal size up to the given factors; for example 1.1 grows the view by 10%
        // on each axis.
        focusAnimationSet = createScaleAnimator(1.0f, largeX, 1.0f, largeY, durTime);
        largeAnim = createScaleAnimator(1.0f, largeX, 1.0f, largeY, durTime);

    }

    /**
     * 初始化失焦缩小动画
     */
    public void initShrinkAnim(float shrinkX, float shrinkY, long durTime) {
        // Scales from the given factors back to normal size. Passing the same factors as
        // initEnlargeAnim makes the unfocus animation start from the focused size.
        unfocusAnimationSet = createScaleAnimator(shrinkX, 1.0f, shrinkY, 1.0f, durTime);
        smallAnim = createScaleAnimator(shrinkX, 1.0f, shrinkY, 1.0f, durTime);
    }

    private Selectable animationControl;

    public void setAnimationControl(Selectable control) {
        animationControl = control;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (animationControl != null && animationControl.isSelectable())//处于可选状态时不做焦点处理
            return;
        if (childItem != null && "musicList".equals(childItem.getChildType())) {
            // With fewer than two children the focus request is skipped, but the method still
            // returns here.
            if (getChildCount() >= 2) {
                getChildAt(1).requestFocus();
            }
            return;
        }
        if (view != null) {
            if (childItem != null && "userInfo".equals(childItem.getChildType())) {
                updateUserInfoFocus(focus);
            } else {
                view.clearAnimation();
                if (focus) {
                    // Brought to front so that the enlarged view draws over its neighbours instead
                    // of under them.
                    view.bringToFront();
                    startFocusAnimation(view);
                } else {
                    startUnfocusAnimation(view);
                }
            }
        }
        // Only direct children are checked; border images nested deeper do not switch.
        for (int i = 0; i < getChildCount(); i++) {//设置边框
            if (getChildAt(i) instanceof ColorBorderImageView) {
                ((ColorBorderImageView) getChildAt(i)).setFocusChange(focus);
            }
        }
        if (outFocusListener != null) {
            outFocusListener.onFocusChange(view, focus);
        }
        if (outOfBoundaryFocusListener != null) {
            outOfBoundaryFocusListener.onFocusChange(view, focus);
        }
        setLinkedFocus(focus);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (loopFlipper != null
                && loopFlipper.getChildCount() >= 2
        )
            if (visibility == VISIBLE) {
                loopFlipper.startFlipping();
            } else {
                loopFlipper.stopFlipping();
            }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (childItem != null && childItem.dataObject instanceof TargetApkOpen) {
            TargetApkOpen targetApkOpen = (TargetApkOpen) childItem.dataObject;
            if (targetApkOpen.downloadProgress >= 0 || targetApkOpen.downloadState != null) {
                updateDownloadProgress();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (flipperType != null && epgItem != null && childItem != null) {
            String flipperType = this.flipperType;
            try {
                switch (flipperType) {
                    case "userInfo":
                        showUserInfo();
                        break;
                    case "loopImage":
                        showLoopImage();
                        break;
                    case "flipImage":
                        showFlipImage();
                        break;
                    case "randomImage":
                        showRandomImage();
                        break;
                    case "selfApp":
                        showSelfApp();
                        break;
                    case "tabs":
                        showTabs();
                        break;
                    case "qrCode":
                        showQrCode();
                        break;
                    case "banner":
                        showBanner();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    }

    public String getFlipperType() {
        return flipperType;
    }

    public void setFlipperType(String flipperType) {
        this.flipperType = flipperType;
    }

    /**
     * The getters overriding ColorBorder return exactly what the matching setters stored, with
     * Java's default null, false or 0 until then.
     */
    @Override
    public String getCornerType() {
        return cornerType;
    }

    public void setCornerType(String cornerType) {
        this.cornerType = cornerType;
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

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    @Override
    public String[] getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(String[] gradientColor) {
        this.gradientColor = gradientColor;
    }

    @Override
    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public EpgPage.ItemsBean getEpgItem() {
        return epgItem;
    }

    public void setEpgItem(EpgPage.ItemsBean epgItem) {
        this.epgItem = epgItem;
    }

    public EpgPage.ItemsBean.ChildItemBean getEpgChild() {
        // A linked view reports its root's child item by walking the parent chain, so clicks on
        // any part of a group resolve to the same data.
        return parentItemView != null ? parentItemView.getEpgChild() : childItem;
    }

    public void setEpgChild(EpgPage.ItemsBean.ChildItemBean childItem) {
        this.childItem = childItem;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public ColorBorderImageView getBorderImageView() {
        return borderImageView;
    }

    /**
     * Stores the border view and adds it as a child. Calling this again adds another child without
     * removing the previous one.
     */
    public void setBorderImageViewItem(ColorBorderImageView borderImageViewItem) {
        this.borderImageView = borderImageViewItem;
        addView(borderImageView);
    }

    /**
     * Backed by a HashSet, so adding the same id twice has no extra effect.
     */
    public void addLinkViewId(int viewId) {
        if (linkViewCount == null) {
            linkViewCount = new HashSet<>();
        }
        linkViewCount.add(viewId);
    }

    public void setLinkParentId(int linkParentId) {
        this.linkParentId = linkParentId;
    }

    /**
     * Makes this view the parent of the given view, not the other way round. A null argument is
     * ignored.
     */
    public void setParentBoundary(EpgItemView parentBoundary) {
        if (parentBoundary != null) {
            parentBoundary.setParentItem(this);
        }
    }

    public View getSelfAppView() {
        return selfAppView;
    }

    /**
     * Records the app in the shared map under its app id when a map is set, then rebuilds the app
     * view through showSelfApp.
     */
    public void setSelfAppView(EpgSelfApp selfApp) {
        this.selfApp = selfApp;
        if (selfAppMap != null) {
            selfAppMap.put(selfApp.getAppID(), selfApp);
        }
        showSelfApp();
    }

    @Override
    public Animator getBorderViewLargeAnim() {
        return largeAnim;
    }

    @Override
    public Animator getBorderViewSmallAnim() {
        return smallAnim;
    }

    /**
     * Resolves which image is current. A parent chain wins first, then the loop flipper's
     * displayed child, then the flip layout's middle copy, then the random pick. It returns 0 when
     * none of these exist.
     */
    public int getViewFlipperDisplayChild() {
        if (parentItemView != null)
            return parentItemView.getViewFlipperDisplayChild();
        if (loopFlipper != null)
            return loopFlipper.getDisplayedChild();
        if (flipImageLayout != null && flipImageLayout.getChildCount() > 2)
            return ((ColorBorderImageView) flipImageLayout.getChildAt(1)).baseIndex;
        if (randomImageView != null)
            return randomImageView.baseIndex;
        return 0;
    }

    public void setEpgPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public int getEpgPagePosition() {
        return pagePosition;
    }

    public void setEpgItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getEpgItemPosition() {
        return itemPosition;
    }

    public void setEpgSelfAppMap(Map<String, EpgSelfApp> selfAppMap) {
        this.selfAppMap = selfAppMap;
    }


    public void setEpgTabListCallback(EpgGlideOptions.EpgViewCallback tabListCallback) {
        this.tabListCallback = tabListCallback;
    }

    public void setNumberViewAddCallBack(NumberViewAddCallback numberViewCallback) {
        this.numberViewCallback = numberViewCallback;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        outFocusListener = listener;
        super.setOnFocusChangeListener(this);
    }

    public void setOnBoundaryViewFocusChangeListener(OnFocusChangeListener listener) {
        outOfBoundaryFocusListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                setFilterWithLinkViews(this);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                clearFilterWithLinkViews(this);
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * direction is one of View.FOCUS_LEFT, FOCUS_RIGHT or FOCUS_UP, matching the flag that blocked
     * the key.
     */
    public interface ViewForbidFocusListener {
        void onFocusForbidden(View view, int direction);
    }

    public interface NumberViewAddCallback {
        void onNumberViewAdded(EpgItemView view);
    }

    public void setViewForbidFocusListener(ViewForbidFocusListener viewForbidFocusListener) {
        forbidFocusListener = viewForbidFocusListener;
    }

    /**
     * Only the random image kind has a full focus background; it returns null for every other
     * kind.
     */
    public String getFocusFullBackground() {
        return randomImageView != null ? randomImageView.getUrlFocusedFull() : null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (forbidFocusListener != null
                && (forbidLeft || forbidRight || forbidUp)) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    && forbidLeft) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    forbidFocusListener.onFocusForbidden(this, FOCUS_LEFT);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT
                    && forbidRight) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    forbidFocusListener.onFocusForbidden(this, FOCUS_RIGHT);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP
                    && forbidUp) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    forbidFocusListener.onFocusForbidden(this, FOCUS_UP);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (this.borderImageView != null) {
            this.borderImageView.setSelected(selected);
        }
    }

    /**
     * Chooses the VIP background only when the user is both logged in and VIP; for example, logged
     * in, not VIP and focused gives nonVipBackgroundFocus. The button gets the normal or focus
     * background to match. Empty URLs leave the current images in place.
     */
    private void refreshUserInfoBackground() {
        if (userInfoCache != null) {
            String nonVipBackground = userInfoCache.isLogin && userInfoCache.isVip ?
                    userInfoCache.vipBackgroundNormal : userInfoCache.nonVipBackgroundNormal;
            String btnBackground = userInfoCache.buttonBackgroundNormal;
            if (userInfoCache.hasFocus) {
                nonVipBackground = userInfoCache.isLogin && userInfoCache.isVip ?
                        userInfoCache.vipBackgroundFocus : userInfoCache.nonVipBackgroundFocus;
                btnBackground = userInfoCache.buttonBackgroundFocus;
            }
            if (!TextUtils.isEmpty(nonVipBackground) && findViewById(R.id.background) != null) {
                Glide.with(findViewById(R.id.background)).load(nonVipBackground)
                        .into(((ImageView) findViewById(R.id.background)));
            }
            if (!TextUtils.isEmpty(btnBackground)) {
                // A 99 dp corner radius rounds the short ends fully for any button up to 198 dp
                // tall.
                int radius = AutoSizeUtils.dp2px(getContext(), 99f);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.user_btn_bg)
                        .error(R.drawable.user_btn_bg)
                        .transform(new RoundedCorners(radius))
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Loaded into a custom target and set as the background, because the action button
                // shows text and the image must sit behind it.
                Glide.with(findViewById(R.id.actionBtn)).load(btnBackground).apply(requestOptions)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource,
                                                        @Nullable Transition<? super Drawable> transition) {
                                findViewById(R.id.actionBtn).setBackground(resource);
                            }
                        });
            }
        }
    }

    /**
     * Retargets the shared set to the given view before starting, so the same set serves this
     * item, its action button or a parent. It does nothing while no set exists or the view is
     * null.
     */
    private void startFocusAnimation(View view) {
        if (focusAnimationSet != null && view!= null) {
            focusAnimationSet.setTarget(view);
            focusAnimationSet.start();
        }
    }

    private void startUnfocusAnimation(View view) {
        if (unfocusAnimationSet != null && view!= null) {
            unfocusAnimationSet.setTarget(view);
            unfocusAnimationSet.start();
        }
    }

    /**
     * Shows the download overlay, at alpha 1, only when progress is at least 0 or a state text
     * exists. The text and bar are updated for any TargetApkOpen child. With max 100,
     * downloadProgress is read as a percentage.
     */
    public void updateDownloadProgress() {
        if (childItem != null) {
            if (childItem.dataObject instanceof TargetApkOpen) {
                TargetApkOpen targetApkOpen = (TargetApkOpen) childItem.dataObject;
                if (targetApkOpen.downloadProgress >= 0 || targetApkOpen.downloadState != null) {
                    if (findViewById(R.id.item_boundary_app_layout) != null) {
                        findViewById(R.id.item_boundary_app_layout).setAlpha(1.0f);
                    }
                }
                if (findViewById(R.id.item_boundary_app_progress_text) != null) {
                    ((TextView) findViewById(R.id.item_boundary_app_progress_text)).setText(targetApkOpen.downloadState);
                }
                if (findViewById(R.id.item_boundary_app_progress) != null) {
                    ((ProgressBar) findViewById(R.id.item_boundary_app_progress)).setMax(100);
                    ((ProgressBar) findViewById(R.id.item_boundary_app_progress)).setProgress(targetApkOpen.downloadProgress);
                }
            }
        }
    }

    /**
     * Restores the "no download" markers, a null state and progress -1, so onLayout stops
     * re-applying progress. It then empties the text, zeroes the bar and hides the overlay with
     * alpha 0.
     */
    public void resetDownloadState() {
        if (childItem != null) {
            if (childItem.dataObject instanceof TargetApkOpen) {
                TargetApkOpen targetApkOpen = (TargetApkOpen) childItem.dataObject;
                targetApkOpen.downloadState = null;
                targetApkOpen.downloadProgress = -1;
                if (findViewById(R.id.item_boundary_app_progress_text) != null) {
                    ((TextView) findViewById(R.id.item_boundary_app_progress_text)).setText("");
                }
                if (findViewById(R.id.item_boundary_app_progress) != null) {
                    ((ProgressBar) findViewById(R.id.item_boundary_app_progress)).setMax(100);
                    ((ProgressBar) findViewById(R.id.item_boundary_app_progress)).setProgress(0);
                }
                if (findViewById(R.id.item_boundary_app_layout) != null) {
                    findViewById(R.id.item_boundary_app_layout).setAlpha(0.0f);
                }
            }
        }
    }

    /**
     * Parses the child JSON again on each call and returns early without a style. The child item
     * must be set, and the card views from showUserInfo must already exist, since they are looked
     * up by id and used without null checks. The background cache is created on the first call and
     * updated afterwards.
     */
    public void setUserInfo(boolean isLogin, boolean isVip, String remainTime, String nickName,
                            String expiredTime, String actionText, String imageUrl) {
        //解析结构
        EpgUserInfo epgUserInfo = JSON.parseObject(childItem.getData(), EpgUserInfo.class);
        if (epgUserInfo == null)
            return;
        EpgUserInfoStyle userInfoStyle = epgUserInfo.userInfoStyle;
        if (userInfoStyle == null)
            return;

        if (userInfoCache == null)
            userInfoCache = new UserInfoCache(isLogin, isVip, userInfoStyle.nonVipBackgroundNormal,
                    userInfoStyle.vipBackgroundNormal,
                    userInfoStyle.nonVipBackgroundFocus,
                    userInfoStyle.vipBackgroundFocus,
                    userInfoStyle.buttonBackgroundNormal,
                    userInfoStyle.buttonBackgroundFocus
            );
        else
            userInfoCache.update(isLogin, isVip, userInfoStyle.nonVipBackgroundNormal,
                    userInfoStyle.vipBackgroundNormal,
                    userInfoStyle.nonVipBackgroundFocus,
                    userInfoStyle.vipBackgroundFocus,
                    userInfoStyle.buttonBackgroundNormal,
                    userInfoStyle.buttonBackgroundFocus
            );
        refreshUserInfoBackground();

        // The VIP head background needs both login and VIP. The built-in fallback is chosen by
        // isVip alone.
        String headBackground = isLogin && isVip ? userInfoStyle.vipHeadBackground : userInfoStyle.nonVipHeadBackground;

        if (!TextUtils.isEmpty(headBackground)) {
            Glide.with(findViewById(R.id.headBackground)).load(headBackground)
                    .into(((ImageView) findViewById(R.id.headBackground)));
        } else {
            ((ImageView) findViewById(R.id.headBackground)).setImageResource(isVip ? R.drawable.in_head_vip_bg : R.drawable.in_head_un_vip_bg);
        }
        // The head image is cropped to a circle, and the default head drawable stays in place
        // while loading and on error.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.head_user)//占位符，如果图片一直没有加载出来
                .error(R.drawable.head_user)
                .transform(new CircleCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(findViewById(R.id.headImage)).load(imageUrl).apply(options)
                .into((ImageView) findViewById(R.id.headImage));
        ((TextView) findViewById(R.id.nickName)).setText(nickName);
        ((TextView) findViewById(R.id.vipTime)).setText(remainTime);
        ((TextView) findViewById(R.id.notice)).setText(expiredTime);
        ((TextView) findViewById(R.id.actionBtn)).setText(actionText);
        // Campaign text is shown only to a logged-in non-VIP user and only when the style provides
        // text; every other case hides it.
        if (isLogin && !isVip && !TextUtils.isEmpty(userInfoStyle.campaignText)) {
            findViewById(R.id.campaignText).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.campaignText)).setText(userInfoStyle.campaignText);
        } else {
            findViewById(R.id.campaignText).setVisibility(View.GONE);
        }
    }
}
