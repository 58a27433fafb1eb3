/*
 * Binds ActorCategoryFragment's widgets and routes their events to it: the menu list's item clicks
 * and selections, the grid's item clicks, and a debounced click on the down-page image. The
 * constructor keeps each view that got a listener in its own field, so unbind can still reach it
 * after the target's fields are nulled and detach every listener. Unbind clears the target first,
 * and a second call throws.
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

import cn.calnovo.karaoke.box.view.BombGridView;
import cn.calnovo.karaoke.box.view.ProgressView;
import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public class ActorCategoryFragment_ViewBinding implements Unbinder {
  private ActorCategoryFragment target;

  /**
   * Views that carry listeners, kept so unbind can detach them; all are null after unbind.
   */
  private View menusView;

  private View gridView;

  private View downPageView;

  @UiThread
  public ActorCategoryFragment_ViewBinding(final ActorCategoryFragment target, View source) {
    this.target = target;

    target.tbBar = Utils.findRequiredViewAsType(source, R.id.tb_bar, "field 'tbBar'", TopicBar.class);
    target.pageSidebar = Utils.findRequiredViewAsType(source, R.id.page_sidebar, "field 'pageSidebar'", PageSidebar.class);
    // One lookup serves both the field and the listeners; castView then checks that the view is a
    // WheelFocusListView and throws IllegalStateException if it is not.
    View view = Utils.findRequiredView(source, R.id.fsl_menus, "field 'fslMenus', method 'OnItemClick', and method 'onItemSelected'");
    target.fslMenus = Utils.castView(view, R.id.fsl_menus, "field 'fslMenus'", WheelFocusListView.class);
    menusView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Menu item clicks go to the same onItemClicked handler as grid clicks, with the parent
        // AdapterView passed on unchanged, so the handler receives which list fired.
        target.onItemClicked(parent, itemView, position, id);
      }
    });
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemSelected(parent, itemView, position, id);
      }

      // Losing the selection is ignored; only onItemSelected reaches the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    view = Utils.findRequiredView(source, R.id.fsm_content, "field 'mGridView' and method 'OnItemClick'");
    target.mGridView = Utils.castView(view, R.id.fsm_content, "field 'mGridView'", BombGridView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemClicked(parent, itemView, position, id);
      }
    });
    target.mUniformFillLayer = Utils.findRequiredViewAsType(source, R.id.uniform_filllayer, "field 'mUniformFillLayer'", UniformFillLayer.class);
    target.pvLoading = Utils.findRequiredViewAsType(source, R.id.pv_loading, "field 'pvLoading'", ProgressView.class);
    view = Utils.findRequiredView(source, R.id.fragment_down_page_iv, "field 'downPageIv' and method 'onClick'");
    target.downPageIv = Utils.castView(view, R.id.fragment_down_page_iv, "field 'downPageIv'", ImageView.class);
    downPageView = view;
    // Debounced: a click is dropped while an earlier debounced click's reset is still pending on
    // the main thread, so a quick double press calls onFilterClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFilterClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActorCategoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // View fields are nulled first, and the listeners are detached below through the cached views,
    // because the target's fields are already gone. The anonymous listeners capture the fragment,
    // so if left attached they would keep calling it.
    target.tbBar = null;
    target.pageSidebar = null;
    target.fslMenus = null;
    target.mGridView = null;
    target.mUniformFillLayer = null;
    target.pvLoading = null;
    target.downPageIv = null;

    ((AdapterView<?>) menusView).setOnItemClickListener(null);
    ((AdapterView<?>) menusView).setOnItemSelectedListener(null);
    menusView = null;
    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    gridView = null;
    downPageView.setOnClickListener(null);
    downPageView = null;
  }
}
