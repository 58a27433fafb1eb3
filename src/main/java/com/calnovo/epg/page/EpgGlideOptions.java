/*
 * Builds and keeps one EPG screen: each item of an EpgPage becomes an EpgItemView placed at its
 * layout position, converted from mm to pixels, inside a BoundaryLessLayout. attachLayout receives
 * that layout, installs focus-edge and magic-view listeners, binds the items, and asks for page
 * data when there is none. updatePage and bindPage rebuild all item views, and release detaches
 * them. pageIndex and viewCallback are copied into item views as they are built, and itemCallback
 * is used during binding, so set them before attachLayout. Static helpers build bordered Glide
 * images with chosen rounded corners, and the download methods update app item views found by
 * package name.
 */
package com.calnovo.epg.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.epg.model.AppInfoWrapper;
import com.calnovo.epg.model.EpgBannerImage;
import com.calnovo.epg.model.EpgListStyle;
import com.calnovo.epg.model.EpgNameGroup;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.view.ColorBorderImageView;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.epg.view.recyclerview.FocusListView;
import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 一个EPG页面：把EpgPage的items按layout(mm)摆进BoundaryLessLayout，每个item一个EpgItemView。
 */
public class EpgGlideOptions {
    // 圆角位置
    private static final int CORNER_TOP_LEFT = 1, CORNER_TOP_RIGHT = 2, CORNER_BOTTOM_RIGHT = 4, CORNER_BOTTOM_LEFT = 8;

    /**
     * Replaced by updatePage; its items are read again on every bind.
     */
    protected EpgPage page;
    protected EpgViewCallback viewCallback;
    private ItemEventListener itemEventListener;
    private ItemCallback itemCallback;
    /**
     * Null before attachLayout and after release; most view work is skipped while it is null.
     */
    private BoundaryLessLayout contentLayout;
    /**
     * Copied into each item view and passed to every callback; changing it later does not update
     * views already built.
     */
    private int pageIndex;
    /**
     * When false, magic view visibility changes are not reported.
     */
    private boolean active = true;
    private int songCount;
    /**
     * Entry target for focus: the item flagged left, or else the first focusable item; null marks
     * the page as empty.
     */
    private EpgItemView firstItemView;
    /**
     * Exit target: the item flagged right, or else the last focusable item.
     */
    private EpgItemView lastItemView;
    /**
     * Cleared on every bind and on release; findAppViews matches its entries by package name.
     */
    private final List<AppInfoWrapper> appInfos = new ArrayList<>();

    public EpgGlideOptions(EpgPage page) {
        this.page = page;
    }

    /** 页面视图由PageAdapter创建后挂上；没有items时请求加载页面。 */
    public void attachLayout(FrameLayout pageLayout, BoundaryLessLayout layout) {
        contentLayout = layout;
        // The layout is added here, so it must not already have a parent.
        pageLayout.addView(layout);
        // Focus moving past the layout's top, left or right edge is forwarded with the focused
        // view and this page's index, to onItemSelected, onItemFocused and onItemClicked
        // respectively.
        layout.setBoundaryNextFocusNullListener(new BoundaryLessLayout.BoundaryNextFocusNullListener() {
            @Override
            public void boundaryNullUp(View focusView) {
                if (itemEventListener != null) itemEventListener.onItemSelected(pageIndex, focusView);
            }

            @Override
            public void boundaryNullLeft(View focusView) {
                if (itemEventListener != null) itemEventListener.onItemFocused(pageIndex, focusView);
            }

            @Override
            public void boundaryNullRight(View focusView) {
                if (itemEventListener != null) itemEventListener.onItemClicked(pageIndex, focusView);
            }
        });
        layout.setMagicalViewVisibleListener(new BoundaryLessLayout.MagicalViewVisibleListener() {
            @Override
            public void magicalViewVisible(View magicalView) {
                if (active && itemCallback != null) itemCallback.onMagicViewChanged(magicalView, pageIndex);
            }

            @Override
            public void magicalViewInVisible(View magicalView) {
                if (active && itemCallback != null) itemCallback.onMagicViewHidden(magicalView, pageIndex);
            }
        });
        // Binding runs before the emptiness check, so old views are cleared even for an empty
        // page.
        bindPage();
        // A missing or empty item list asks itemCallback to load this screen; without a callback
        // nothing is requested.
        if ((page.getItems() == null || page.getItems().isEmpty()) && itemCallback != null) {
            itemCallback.onPageRequested(page.getScreenId());
        }
    }

    public void release() {
        // Detaches only from a FrameLayout parent, but the fields are cleared either way, so
        // isViewCreated turns false.
        if (contentLayout != null && contentLayout.getParent() instanceof FrameLayout) {
            ((FrameLayout) contentLayout.getParent()).removeView(contentLayout);
        }
        contentLayout = null;
        firstItemView = null;
        lastItemView = null;
        appInfos.clear();
    }

    public boolean isViewCreated() {
        return contentLayout != null;
    }

    public void bindPage() {
        // Before attach or after release there is no layout to rebuild.
        if (contentLayout == null) return;
        firstItemView = null;
        lastItemView = null;
        appInfos.clear();
        // Old item views go first, so the rebuilt page does not show stale items.
        contentLayout.removeAllViewAddBorder();
        onBindPage(page);
    }

    protected void onBindPage(EpgPage epgPage) {
        // A null list leaves the page empty, with firstItemView null, so isEmptyPage is true.
        if (epgPage.getItems() == null) return;
        for (int i = 0; i < epgPage.getItems().size(); i++) {
            EpgPage.ItemsBean item = epgPage.getItems().get(i);
            // Top-level items have no linked parent, and their list index becomes the item
            // position.
            addItem(item, item.isLeft(), null, i);
        }
    }

    public void updatePage(EpgPage updatedPage) {
        // Rebinds only when a layout is attached; otherwise the new page is bound on the next
        // attachLayout.
        page = updatedPage;
        bindPage();
    }

    /** 按item的layout(mm)新建EpgItemView放入页面；parentBoundary为联动的item。 */
    protected EpgItemView addItem(EpgPage.ItemsBean item, boolean isLeft, EpgItemView parentBoundary, int position) {
        Context context = getContext();
        EpgPage.ItemsBean.LayoutBean layout = item.getLayout();
        final EpgItemView itemView = new EpgItemView(context);
        itemView.setId(View.generateViewId());
        // AbsoluteLayout params take width, height, x and y, each converted from the item's mm
        // values to pixels.
        itemView.setLayoutParams(new AbsoluteLayout.LayoutParams(AutoSizeUtils.mm2px(context, layout.getW()),
                AutoSizeUtils.mm2px(context, layout.getH()), AutoSizeUtils.mm2px(context, layout.getX()),
                AutoSizeUtils.mm2px(context, layout.getY())));
        // Only the value 1 makes the item focusable; any other number leaves it unfocusable.
        itemView.setFocusable(item.getFocusable() == 1);
        itemView.setEpgItem(item);
        itemView.setEpgChild(item.getChildItem());
        itemView.setEpgPagePosition(pageIndex);
        itemView.setEpgItemPosition(position);
        itemView.setParentBoundary(parentBoundary);
        itemView.setEpgTabListCallback(viewCallback);
        // These flags stop focus from leaving the item through its left, right or top edge.
        itemView.forbidLeft = item.isLeftBoundary();
        itemView.forbidRight = item.isRightBoundary();
        itemView.forbidUp = item.isTopBoundary();
        // The view callback also serves as the forbid-focus listener, but only when it implements
        // that interface.
        if (viewCallback instanceof EpgItemView.ViewForbidFocusListener) {
            itemView.setViewForbidFocusListener((EpgItemView.ViewForbidFocusListener) viewCallback);
        }
        itemView.setBorderColor(item.getFocusColor());
        itemView.setGradientColor(item.getFocusGradientColor());
        itemView.setBorderWidth(item.getBorderWidth());
        itemView.setBlock(item.isBlockColor());
        // Corner position and radius are copied only when a corner style exists.
        if (item.getCornerStyle() != null) {
            itemView.setCornerType(item.getCornerStyle().getCornerPosition());
            itemView.setRadius(item.getCornerStyle().getCornerRadius());
        }
        EpgPage.ItemsBean.ScaleRatioBean scale = item.getScaleRatio();
        // Both animations are set up from the same ratios and time.
        if (scale != null) {
            itemView.initEnlargeAnim(scale.getXRatio(), scale.getYRatio(), scale.getAnimationTime());
            itemView.initShrinkAnim(scale.getXRatio(), scale.getYRatio(), scale.getAnimationTime());
        }
        // The child type picks the content. musicList gets a list and any other named type a
        // flipper. No type, single, calnovoPlayer or an EPG_TARGET_TYPE_ prefix gets an image.
        String childType = item.getChildItem() == null ? null : item.getChildItem().getChildType();
        if ("musicList".equals(childType)) {
            FocusListView listView = new FocusListView(context);
            itemView.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            // The list is created empty and handed to itemCallback together with its item.
            if (itemCallback != null) itemCallback.onMusicListBound(listView, item);
        } else if (childType != null && !"single".equals(childType) && !"calnovoPlayer".equals(childType)
                && !childType.startsWith("EPG_TARGET_TYPE_")) {
            itemView.setFlipperType(childType); // 轮播、用户信息、标签页等由EpgItemView在attach时展示
        } else {
            createItemContent(itemView, item.getBackImage(), item.getFocusImage(), item.getSelectedImage(), item, isLeft);
        }
        if ("calnovoPlayer".equals(childType)) {
            // A calnovoPlayer item gets image content above and is also registered as the layout's
            // magic view.
            contentLayout.setMagicalView(itemView);
        }
        itemView.setOnClickListener(v -> {
            // itemCallback is read at click time, and it can veto a click through
            // shouldInterceptClick.
            if (itemCallback != null && !itemCallback.shouldInterceptClick(itemView)) {
                itemCallback.onEpgItemClicked(itemView);
            }
        });
        itemView.setOnBoundaryViewFocusChangeListener((v, hasFocus) -> {
            // Only focus gain is reported, with the layout and this page's index.
            if (hasFocus && itemCallback != null) itemCallback.onFocusChanged(contentLayout, v, pageIndex);
        });
        // Example: focusable A, then B flagged left, then focusable C gives B. Without B it gives
        // A, since later focusable items do not replace the first.
        if (item.isLeft() || (firstItemView == null && item.getFocusable() == 1)) firstItemView = itemView;
        // Example: focusable A, B flagged right, focusable C gives B, since a right-flagged last
        // item is replaced only by another right-flagged one. Without B it gives C.
        if (item.isRight() || (item.getFocusable() == 1 && (lastItemView == null || !lastItemView.getEpgItem().isRight()))) {
            lastItemView = itemView;
        }
        // The view is added before any default-focus report, so the callback finds it inside
        // contentLayout.
        contentLayout.addView(itemView);
        // Default focus is reported through onFocusChanged, not requested here.
        if (item.isDefaultFocusable() && itemCallback != null) {
            itemCallback.onFocusChanged(contentLayout, itemView, pageIndex);
        }
        return itemView;
    }

    /** item的内容：一张带边框的图片（常态/焦点/选中图）。 */
    protected View createItemContent(EpgItemView provider, String urlNormal, String urlFocus, String urlSelect,
                                     EpgPage.ItemsBean item, boolean isLeft) {
        // The image cannot take focus itself, has no urlFocusFull and loads at normal priority.
        ColorBorderImageView imageView = createBorderImageView(provider.getContext(), urlNormal, urlSelect, urlFocus,
                null, item.getCornerStyle(), item.getFocusColor(), item.getFocusGradientColor(),
                item.getBorderWidth(), item.isBlockColor(), Priority.NORMAL, false);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        provider.setBorderImageViewItem(imageView);
        return imageView;
    }

    public static ColorBorderImageView createBorderImageView(Context context, String urlNormal, String urlSelect,
                                                             String urlFocus, String urlFocusFull,
                                                             EpgPage.ItemsBean.CornerStyleBean cornerStyle,
                                                             String borderColor, String[] gradientColor,
                                                             int borderWidth, boolean block, Priority priority,
                                                             boolean focusable) {
        ColorBorderImageView imageView = new ColorBorderImageView(context);
        // Without a corner style the default options from ImageOptions are used; otherwise new
        // options round the chosen corners.
        BaseRequestOptions<?> options = cornerStyle == null ? ImageOptions.getInstance().getRequestOptions()
                : createCornerOptions(context, cornerStyle.getCornerRadius(), parseCornerType(cornerStyle.getCornerPosition()));
        // The placeholder drawable shows both while loading and on error.
        RequestOptions requestOptions = (RequestOptions) options.priority(priority)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder);
        if (cornerStyle != null) {
            // The view gets the same corner settings as the image transform.
            imageView.setCornerType(cornerStyle.getCornerPosition());
            imageView.setRadius(cornerStyle.getCornerRadius());
        }
        imageView.setBorderColor(borderColor);
        imageView.setGradientColor(gradientColor);
        imageView.setBorderWidth(borderWidth);
        imageView.setBlock(block);
        imageView.setFocusable(focusable);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Here the order is normal, focus, select, focus-full, while this method's parameters put
        // select before focus.
        imageView.setUrls(urlNormal, urlFocus, urlSelect, urlFocusFull, requestOptions);
        return imageView;
    }

    /** radius以mm计；corners为CORNER_*位的组合。 */
    protected static BaseRequestOptions<?> createCornerOptions(Context context, int radius, int corners) {
        // The radius is given in mm; a radius of 6 becomes mm2px(6) pixels, used for each selected
        // corner, and 0 for the others.
        float r = AutoSizeUtils.mm2px(context, radius);
        // GranularRoundedCorners takes top-left, top-right, bottom-right, bottom-left, so corners
        // 3 (TOP) gives r, r, 0, 0.
        return new RequestOptions().transform(new GranularRoundedCorners(
                (corners & CORNER_TOP_LEFT) != 0 ? r : 0, (corners & CORNER_TOP_RIGHT) != 0 ? r : 0,
                (corners & CORNER_BOTTOM_RIGHT) != 0 ? r : 0, (corners & CORNER_BOTTOM_LEFT) != 0 ? r : 0));
    }

    protected static int parseCornerType(String cornerPosition) {
        // Null rounds no corners (0), and an unrecognised string rounds all four (15).
        if (cornerPosition == null) return 0;
        switch (cornerPosition) {
            case "TOP": return CORNER_TOP_LEFT | CORNER_TOP_RIGHT;
            case "BOTTOM": return CORNER_BOTTOM_LEFT | CORNER_BOTTOM_RIGHT;
            case "LEFT": return CORNER_TOP_LEFT | CORNER_BOTTOM_LEFT;
            case "RIGHT": return CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT;
            case "TOP_LEFT": return CORNER_TOP_LEFT;
            case "TOP_RIGHT": return CORNER_TOP_RIGHT;
            case "BOTTOM_LEFT": return CORNER_BOTTOM_LEFT;
            case "BOTTOM_RIGHT": return CORNER_BOTTOM_RIGHT;
            default: return CORNER_TOP_LEFT | CORNER_TOP_RIGHT | CORNER_BOTTOM_RIGHT | CORNER_BOTTOM_LEFT;
        }
    }

    /** 应用下载进度的遮罩层。 */
    protected View createOverlayView(EpgItemView provider) {
        // Inflated against provider for its layout params, but not attached to it.
        View overlay = LayoutInflater.from(provider.getContext()).inflate(R.layout.item_boundary_app_overlay, provider, false);
        // The inner layout starts fully transparent.
        overlay.findViewById(R.id.item_boundary_app_layout).setAlpha(0.0f);
        return overlay;
    }

    public List<AppInfoWrapper> getAppInfos() {
        // Returns the live list, not a copy.
        return appInfos;
    }

    private List<EpgItemView> findAppViews(String packageName) {
        List<EpgItemView> views = new ArrayList<>();
        if (contentLayout == null) return views;
        for (AppInfoWrapper info : appInfos) {
            View view = contentLayout.findViewById(info.getViewId());
            // Each entry's view is looked up by ID in the current layout, and entries whose view
            // is missing or not an EpgItemView are skipped.
            if (info.getPackageName().equals(packageName) && view instanceof EpgItemView) {
                views.add((EpgItemView) view);
            }
        }
        // Empty when no layout is attached, so the download methods below then do nothing.
        return views;
    }

    public void clearDownloadState(String packageName) {
        for (EpgItemView view : findAppViews(packageName)) view.resetDownloadState();
    }

    public void setDownloadTip(String packageName, String tip) {
        for (EpgItemView view : findAppViews(packageName)) {
            ((TargetApkOpen) view.getEpgChild().dataObject).downloadState = tip;
            view.updateDownloadProgress();
        }
    }

    public void setDownloadProgress(String packageName, int progress) {
        for (EpgItemView view : findAppViews(packageName)) {
            ((TargetApkOpen) view.getEpgChild().dataObject).downloadProgress = progress;
            view.updateDownloadProgress();
        }
    }

    /** 页面上没有可获焦的item。 */
    public boolean isEmptyPage() {
        // Also false when an unfocusable item flagged left exists, since that still sets
        // firstItemView.
        return firstItemView == null;
    }

    public FrameLayout getFirstItemView() {
        return firstItemView;
    }

    public FrameLayout getLastItemView() {
        return lastItemView;
    }

    public void requestItemFocus(FrameLayout itemView) {
        // Posted, so the focus request runs after work already queued on the view.
        itemView.post(itemView::requestFocus);
    }

    public View getMagicView() {
        return contentLayout == null ? null : contentLayout.getMagicalView();
    }

    public BoundaryLessLayout getContentLayout() {
        return contentLayout;
    }

    public Context getContext() {
        // Null without a layout; addItem is reached only while a layout is attached.
        return contentLayout == null ? null : contentLayout.getContext();
    }

    public EpgPage getPage() {
        return page;
    }

    /** 当前显示的页面才上报魔术板的变化。 */
    public void setActive(boolean active) {
        // Read inside the magic view listeners when they fire, so it can be toggled after attach.
        this.active = active;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public void setPageIndex(int pageIndex) {
        // Views built before a change keep the old index.
        this.pageIndex = pageIndex;
    }

    public void setViewCallback(EpgViewCallback viewCallback) {
        // Item views copy this while binding; a later change reaches only views bound afterwards.
        this.viewCallback = viewCallback;
    }

    public void setItemEventListener(ItemEventListener itemEventListener) {
        this.itemEventListener = itemEventListener;
    }

    public void setItemCallback(ItemCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    /** item视图里的内容回调。 */
    public interface EpgViewCallback {
        /**
         * Handed to every item view through setEpgTabListCallback; none of its methods is called
         * in this class.
         */
        void onTabSelected(int position, EpgNameGroup nameGroup, EpgListStyle listStyle, View listView);

        void onBannerImageChanged(int position, EpgBannerImage.ImageGroupBean imageGroup);

        void onImageBindRequested(ImageView imageView, int width, int height, String type, int strategy);

        void onNameGroupFocused(int position, EpgNameGroup nameGroup);

        void onUserInfoViewReady(EpgItemView itemView);

        void onFocusAfterStop(View view);
    }

    /** item的点击、焦点与页面加载回调。 */
    public interface ItemCallback {
        /**
         * Returning true suppresses onEpgItemClicked for that click.
         */
        boolean shouldInterceptClick(EpgItemView itemView);

        void onEpgItemClicked(EpgItemView itemView);

        void onMusicListBound(FocusListView listView, EpgPage.ItemsBean item);

        /**
         * Called on item focus gain, and for default-focus items as they are bound.
         */
        void onFocusChanged(View rootView, View focusView, int pagePosition);

        void onMagicViewChanged(View magicView, int pagePosition);

        void onMagicViewHidden(View magicView, int pagePosition);

        /**
         * Called from attachLayout with the page's screen ID when the page has no items.
         */
        void onPageRequested(String screenId);
    }
}
