/*
 * Builds a page of app cells in a six-column grid: configured EPG app items come first, then every
 * launchable installed app that no configured item already opens. refreshItems drives the work. It
 * remembers which cell held focus, clears the content layout, resolves each configured item's JSON
 * target into a TargetApkOpen, lays items out and adds them, then appends local apps cloned from
 * defaultItem and restores focus. createItemContent fills each cell from either a TargetApkOpen or
 * a ResolveInfo. initItems must have set defaultItem before refreshItems, because local apps clone
 * it.
 */
package com.calnovo.epg.page;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.epg.model.AppInfoWrapper;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.epg.model.target.TargetApkOpen;
import com.calnovo.epg.model.target.TargetInfo;
import com.calnovo.epg.view.AppGroup;
import com.calnovo.epg.view.ColorBorderImageView;
import com.calnovo.epg.view.EpgItemView;
import com.calnovo.sdk.ui.R;
import com.calnovo.sdk.util.PackageUtils;
import com.calnovo.sdk.util.image.ImageOptions;
import com.calnovo.sdk.view.bomb.BoundaryLessLayout;

import java.util.ArrayList;
import java.util.List;

public class AppListPage extends EpgGlideOptions {
	/**
	 * Template cloned for every local app cell; initItems rebuilds it from the page's first item
	 * or from built-in defaults.
	 */
	private EpgPage.ItemsBean defaultItem;
	/**
	 * Grid index (defaultIndex) of the cell to refocus after a refresh; -1 means none pending. It
	 * is reset only inside the posted focus runnable, so a second refresh before that runs keeps
	 * the saved index instead of reading focus again.
	 */
	private volatile int focusedIndex = -1;

	public AppListPage(EpgPage epgPage) {
		super(epgPage);
		initItems(epgPage.getItems());
	}

	@Override
	protected void onBindPage(EpgPage epgPage) {
		refreshItems();
	}

	@Override
	public void updatePage(EpgPage updatedPage) {
		// Ignored until the view exists; otherwise the new page replaces the old one and the
		// template is rebuilt before rebinding.
		if (!isViewCreated()) return;
		page = updatedPage;
		initItems(updatedPage.getItems());
		bindPage();
	}

	private void addItemView(EpgPage.ItemsBean item, int recyclerViewPosition) {
		BoundaryLessLayout parent = getContentLayout();
		if (item != null && parent != null) {
			addItem(item, false, null, recyclerViewPosition);
		}
	}

	/**
	 * Results come per launcher activity, so a package with several launcher activities appears
	 * more than once; hidden packages and this app's own package are dropped.
	 */
	private List<ResolveInfo> queryLaunchableApps() {
		List<ResolveInfo> mApps = new ArrayList<>();
		if (getContext() == null) return mApps;
		String ownPkgName = getContext().getPackageName();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> infos = getContext().getPackageManager().queryIntentActivities(mainIntent, 0);
		for (ResolveInfo info : infos) {
			if (!PackageUtils.isHiddenPackage(getContext(), info.activityInfo.packageName) && !info.activityInfo.packageName.equals
					(ownPkgName)) {
				mApps.add(info);
			}
		}
		return mApps;
	}

	private void initItems(List<EpgPage.ItemsBean> items) {
		// With no configured items the template uses fixed values: 200x200 at x 80 and the page's
		// top blank, corner radius 5 on all corners, and a 1.1 focus scale over 200 ms.
		if (items == null || items.size() <= 0) {
			defaultItem = new EpgPage.ItemsBean();
			defaultItem.setFocusable(1);
			defaultItem.setFocusColor("#fff0f0f0");
			EpgPage.ItemsBean.CornerStyleBean cornerStyleBean = new EpgPage.ItemsBean.CornerStyleBean();
			cornerStyleBean.setCornerRadius(5);
			cornerStyleBean.setCornerPosition("ALL");
			defaultItem.setCornerStyle(cornerStyleBean);
			EpgPage.ItemsBean.ScaleRatioBean scaleRatioBean = new EpgPage.ItemsBean.ScaleRatioBean();
			scaleRatioBean.setAnimationTime(200);
			scaleRatioBean.setXRatio(1.1f);
			scaleRatioBean.setYRatio(1.1f);
			defaultItem.setScaleRatio(scaleRatioBean);
			EpgPage.ItemsBean.LayoutBean layoutBean = new EpgPage.ItemsBean.LayoutBean();
			layoutBean.setX(80);
			layoutBean.setY(getPage().getTopBlank());
			layoutBean.setW(200);
			layoutBean.setH(200);
			defaultItem.setLayout(layoutBean);
		} else {
			// Cloned so that changes made to the template never touch the configured first item.
			defaultItem = items.get(0).clone();
		}
	}

	// Places the item into a grid of six columns.
	private void layoutItem(EpgPage.ItemsBean item, int position) {
		// positionInViewGroup becomes the view's defaultIndex in createItemContent, which is what
		// saving and restoring focus match on.
		item.positionInViewGroup = position;
		EpgPage.ItemsBean.CornerStyleBean cornerStyleBean = item.getCornerStyle();
		if (cornerStyleBean != null) {
			cornerStyleBean.setCornerRadius(10);
		}
		int startOffset = getPage().getTopBlank();
		EpgPage.ItemsBean.LayoutBean layoutBean = item.getLayout();
		int row;
		int column;
		// Edge and boundary flags are cleared first because configured items are laid out again on
		// every refresh.
		item.setLeft(false);
		item.setRight(false);
		item.setLeftBoundary(false);
		item.setRightBoundary(false);
		item.setTopBoundary(false);
		int appSizeInt = 260;
		int padding = 30;
		final int offset=104;
		// Only the first row's ends get the left and right flags: position 0 and position 5.
		if (position == 0) {
			item.setLeft(true);
		} else if (position == 5) {
			item.setRight(true);
		}
		row = position / 6;
		// Worked example, position 7: row 1 and column 1, so y is topBlank + 260 + 30 and x is 104
		// + 260 + 30 = 394.
		column = (position + 6) % 6;
		layoutBean.setW(appSizeInt);
		layoutBean.setH(appSizeInt);

		layoutBean.setY(startOffset + row * appSizeInt + padding * row);
		layoutBean.setX(offset + column * appSizeInt + column * padding);
	}

	@Override
	protected View createItemContent(EpgItemView provider, String urlNormal, String urlFocus,
													   String urlSelect, EpgPage.ItemsBean
																 item, boolean
																 isLeft) {
		AppGroup parent = (AppGroup) LayoutInflater.from(provider.getContext()).inflate(R.layout.item_boundary_app, provider,
				false);
		// Copies the grid index onto the item view so that refreshItems and restoreFocus can find
		// it by defaultIndex.
		provider.defaultIndex=item.positionInViewGroup;
		provider.addView(parent);
		EpgPage.ItemsBean.CornerStyleBean cornerStyleBean = item.getCornerStyle();
		BaseRequestOptions options;
		// Without a corner style only the border colour is set; with one, the group's corners,
		// border and gradient follow the style, and images load with matching rounded-corner
		// options.
		if (cornerStyleBean == null) {
			options = ImageOptions.getInstance().getRequestOptions();
			parent.setBorderColor(item.getFocusColor());
		} else {
			parent.setCornerType(cornerStyleBean.getCornerPosition());
			parent.setMargin(0);
			parent.setRadius(cornerStyleBean.getCornerRadius());
			parent.setBorderColor(item.getFocusColor());
			parent.setBlock(item.isBlockColor());
			parent.setBorderWidth(item.getBorderWidth());
			parent.setGradientColor(item.getFocusGradientColor());
			options = createCornerOptions(getContext(), cornerStyleBean.getCornerRadius(), parseCornerType(cornerStyleBean.getCornerPosition()));
		}
		// Error and placeholder use the same drawable, and Glide caches both source and
		// transformed images on disk.
		RequestOptions requestOptions = (RequestOptions) options.error(R.drawable.placeholder).placeholder(R.drawable
				.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
		ColorBorderImageView imageView = (ColorBorderImageView) parent.findViewById(R.id
				.item_applications_icon);
		imageView.setFocusable(false);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView textView = (TextView) parent.findViewById(R.id.item_applications_name);
		Object dataObject = item.getChildItem().dataObject;
		TargetApkOpen targetOpen;
		// Configured network apps load images from the given URLs, get an overlay and register
		// their package against the view id. Local apps take their label and icon from the
		// PackageManager. Anything else falls back to the base content.
		if (dataObject instanceof TargetApkOpen) {
			targetOpen = (TargetApkOpen) dataObject;
			try {
				textView.setText(targetOpen.getAppName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageView.setUrls(urlNormal, urlFocus, urlSelect, null, requestOptions);
			provider.addView(createOverlayView(provider));
			if (getAppInfos()!=null)getAppInfos().add(new AppInfoWrapper(targetOpen.getPackageName(), provider.getId()));
		} else if (dataObject instanceof ResolveInfo) {
			ResolveInfo info = (ResolveInfo) dataObject;
			textView.setText(info.loadLabel(getContext().getPackageManager()));
			imageView.setImages(info.loadIcon(getContext().getPackageManager()), null, requestOptions);
		}
		else {
			return  super.createItemContent(provider,urlNormal,
					 urlFocus,
					 urlSelect,
					 item,
					 isLeft);
		}
		return parent;
	}

	// Moves the focus back to the item that held it before the refresh.
	private void restoreFocus(){
		if (focusedIndex >= 0) {
			AbsoluteLayout gridLayout = getContentLayout();
			if (gridLayout != null && gridLayout.getChildCount() > 1) {
				// The clamp bound is the child count minus two, e.g. with 5 children a saved index
				// of 7 becomes 3, so an index past the end is pulled back to that bound.
				int size=gridLayout.getChildCount() - 2;
				if (focusedIndex>size){
					focusedIndex=size;
				}
				for (int i = 0; i < getContentLayout().getChildCount(); i++) {
					View child = getContentLayout().getChildAt(i);
					if (child instanceof EpgItemView) {
						EpgItemView groupView = (EpgItemView) child;
							if (groupView.defaultIndex == focusedIndex) {
								requestFocusOn(groupView);
							return;
						}
					}
				}
			}
		}
	}

	private void requestFocusOn(View view){
		if (view!=null){
			// Posting runs the request later on the view's message queue, after the current
			// refresh has finished adding views. The index is cleared only then, and the view
			// callback is told that focus returned.
			view.post(new Runnable() {
				@Override
				public void run() {
					focusedIndex=-1;
					view.requestFocus();
					if (viewCallback!=null){
						viewCallback.onFocusAfterStop(view);
					}
				}
			});
		}
	}

	public void refreshItems() {

		BoundaryLessLayout parent = getContentLayout();
		if (parent == null) {
			return;
		}
		// App registrations are rebuilt from scratch as the network app cells are recreated below.
		if (getAppInfos()!=null) getAppInfos().clear();
		int addIndex = 0;
		// Focus is read from the live views only when no earlier index is still pending.
		if (focusedIndex <0) {
			focusedIndex = -1;
			if (parent.hasFocus()) {
				for (int i = 0; i < parent.getChildCount(); i++) {
					View child = parent.getChildAt(i);
					if (child instanceof EpgItemView) {
						if (child.hasFocus()){
							focusedIndex = ((EpgItemView) child).defaultIndex;
							break;
						}
					}
				}
			}
		}
		// All cells are removed before rebuilding, which is why the focused index had to be
		// captured above.
		parent.removeAllViewAddBorder();
		if (getPage().getItems() != null && getPage().getItems().size() > 0) {
			for (int i = 0; i < getPage().getItems().size(); i++) {
				EpgPage.ItemsBean item = getPage().getItems().get(i);
				if (!TextUtils.isEmpty(item.getChildItem().getData())) {
					EpgPage.ItemsBean.ChildItemBean target = item.getChildItem();
					// JSON is parsed only when the child is not already a resolved network app. An
					// apkOpen target turns the child into EPG_TARGET_TYPE_NET_APP with a
					// TargetApkOpen, so later refreshes skip the parse.
					if (target != null && (!"EPG_TARGET_TYPE_NET_APP".equals(target.getChildType()) || !(target.dataObject instanceof TargetApkOpen))) {
						TargetInfo info = JSON.parseObject(item.getChildItem().getData(),
								TargetInfo.class);
						if (info != null && info.getTarget() != null && "apkOpen".equals(info.getTarget().getTargetType())) {
							target.dataObject = JSON.parseObject(info.getTarget().getTargetData(), TargetApkOpen.class);
							target.setChildType("EPG_TARGET_TYPE_NET_APP");
						}
					}
				}
				// Configured items fill grid positions from 0 in list order; local apps continue
				// from the next free position.
				layoutItem(item, addIndex);
				addItemView(item, i);
				addIndex++;
			}
		}
		//query all local installed apps
		List<ResolveInfo> networkApps = queryLaunchableApps();
		if (networkApps != null) {
			int size = networkApps.size();
			for (int i = 0; i < size; i++) {
				ResolveInfo info = networkApps.get(i);
				boolean needAdd = true;
				// An installed app is skipped when any configured item opens the same package, so
				// it is never shown twice.
				for (int j = 0; getPage().getItems() != null && j < getPage().getItems().size(); j++) {
					EpgPage.ItemsBean item = getPage().getItems().get(j);
					if (item.getChildItem().dataObject instanceof TargetApkOpen) {
						TargetApkOpen targetOpen = (TargetApkOpen) item.getChildItem().dataObject;
						if (info.activityInfo.packageName.equals(targetOpen.getPackageName())) {
							needAdd = false;
							break;
						}
					}
				}
				if (needAdd) {
					EpgPage.ItemsBean item = defaultItem.clone();
					layoutItem(item, addIndex++);
					// When the last app ends the first row early, e.g. at position 4 (addIndex
					// then 5), it is marked as the right edge, as position 5 would be.
					if (i == size - 1 && addIndex < 6) {
						item.setRight(true);
					}
					EpgPage.ItemsBean.ChildItemBean child = new EpgPage.ItemsBean.ChildItemBean();
					child.setChildType("EPG_TARGET_TYPE_LOCAL_APP");
					child.dataObject = info;
					item.setChildItem(child);
					addItemView(item, i);
				}
			}
		}
		restoreFocus();
	}


}
