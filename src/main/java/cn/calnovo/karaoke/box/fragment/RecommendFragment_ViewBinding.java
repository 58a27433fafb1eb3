/*
 * Binds a recommendation fragment to its layout. The constructor resolves eight views by id, fills
 * seven fragment fields, and attaches two selection listeners and two click listeners that forward
 * into the fragment. The menu list and the content grid both report selection to the same
 * onItemSelected method, so the fragment must tell them apart by the AdapterView it receives. The
 * view references held here outlive the fragment's fields inside unbind, which clears the fields
 * first and then detaches every listener.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;

/**
 * The class is not final and its unbind is marked CallSuper, so a subclass that overrides unbind
 * must call this one.
 */
public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  private View fslMenusView;

  private View fsmContentView;

  private View downPageIvView;

  /**
   * The add-all button has no field in the fragment, so this reference is the only handle unbind
   * has for removing its listener.
   */
  private View btnAddAllView;

  @UiThread
  public RecommendFragment_ViewBinding(final RecommendFragment target, View source) {
    this.target = target;

    target.tbBar = Utils.findRequiredViewAsType(source, R.id.tb_bar, "field 'tbBar'", TopicBar.class);
    View view;
    // castView rejects the view unless it is a WheelFocusListView, and the AdapterView cast that
    // follows also requires that type to extend AdapterView, or a ClassCastException ends the
    // binding.
    view = Utils.findRequiredView(source, R.id.fsl_menus, "field 'fslMenus' and method 'onItemSelected'");
    target.fslMenus = Utils.castView(view, R.id.fsl_menus, "field 'fslMenus'", WheelFocusListView.class);
    fslMenusView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      // A lost selection is ignored, so the fragment keeps whatever state the last onItemSelected
      // call left.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // This registers a second listener that routes to the same fragment method as the menu list,
    // so p0 is the only way the fragment can tell which view fired.
    view = Utils.findRequiredView(source, R.id.fsm_content, "field 'fsmContent' and method 'onItemSelected'");
    target.fsmContent = Utils.castView(view, R.id.fsm_content, "field 'fsmContent'", FocusStateMultiColumnView.class);
    fsmContentView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected(p0, p1, p2, p3);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.ufNotice = Utils.findRequiredViewAsType(source, R.id.uf_notice, "field 'ufNotice'", UniformFillLayer.class);
    target.pvLoading = Utils.findRequiredViewAsType(source, R.id.pv_loading, "field 'pvLoading'", ProgressView.class);
    target.pageSidebar = Utils.findRequiredViewAsType(source, R.id.page_sidebar, "field 'pageSidebar'", PageSidebar.class);
    view = Utils.findRequiredView(source, R.id.fragment_down_page_iv, "field 'downPageIv' and method 'onClick'");
    target.downPageIv = Utils.castView(view, R.id.fragment_down_page_iv, "field 'downPageIv'", ImageView.class);
    downPageIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // Only the click is needed here, so findRequiredView is used without casting to any widget
    // class.
    view = Utils.findRequiredView(source, R.id.btn_add_all, "method 'onClickView'");
    btnAddAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, unlike the down-page click, which calls
        // onBackClick with no argument.
        target.onAddAllClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendFragment target = this.target;
    // A repeated unbind reaches this point with target already nulled and throws, rather than
    // clearing views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbBar = null;
    target.fslMenus = null;
    target.fsmContent = null;
    target.ufNotice = null;
    target.pvLoading = null;
    target.pageSidebar = null;
    target.downPageIv = null;

    ((AdapterView<?>) fslMenusView).setOnItemSelectedListener(null);
    // Each anonymous listener captured the fragment, so detaching it before dropping the reference
    // stops the view from keeping the fragment reachable or calling into it after unbind.
    fslMenusView = null;
    ((AdapterView<?>) fsmContentView).setOnItemSelectedListener(null);
    fsmContentView = null;
    downPageIvView.setOnClickListener(null);
    downPageIvView = null;
    btnAddAllView.setOnClickListener(null);
    btnAddAllView = null;
  }
}
