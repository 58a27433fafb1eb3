/*
 * Binds ActorsFragment's topic bar, singer grid, fill layer, keyboard, loading view and page
 * sidebar, and hooks two events: a grid item click to onSingerClick and a debounced click on the
 * down-page image to scrollToTop. The grid and image views are also kept in this object so unbind
 * can remove their listeners after nulling the fragment's fields. A second unbind throws.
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
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.view.keyboard.KeyboardView;
import cn.calnovo.karaoke.box.view.pageside.PageSidebar;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public class ActorsFragment_ViewBinding implements Unbinder {
  private ActorsFragment target;

  private View gridView;

  private View downPageView;

  @UiThread
  public ActorsFragment_ViewBinding(final ActorsFragment target, View source) {
    this.target = target;

    target.tbBar = Utils.findRequiredViewAsType(source, R.id.tb_bar, "field 'tbBar'", TopicBar.class);
    // Found once as a plain View, so the same reference can be cast for the field, cached for
    // unbind and cast to AdapterView for the listener.
    View view = Utils.findRequiredView(source, R.id.fsm_content, "field 'mGridView' and method 'OnItemClick'");
    target.mGridView = Utils.castView(view, R.id.fsm_content, "field 'mGridView'", BombGridView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onSingerClick(parent, itemView, position, id);
      }
    });
    target.mUniformFillLayer = Utils.findRequiredViewAsType(source, R.id.uniform_filllayer, "field 'mUniformFillLayer'", UniformFillLayer.class);
    target.mKeyboardView = Utils.findRequiredViewAsType(source, R.id.fragment_keyboard, "field 'mKeyboardView'", KeyboardView.class);
    target.pvLoading = Utils.findRequiredViewAsType(source, R.id.pv_loading, "field 'pvLoading'", ProgressView.class);
    target.pageSidebar = Utils.findRequiredViewAsType(source, R.id.page_sidebar, "field 'pageSidebar'", PageSidebar.class);
    view = Utils.findRequiredView(source, R.id.fragment_down_page_iv, "field 'downPageIv' and method 'onClick'");
    target.downPageIv = Utils.castView(view, R.id.fragment_down_page_iv, "field 'downPageIv'", ImageView.class);
    downPageView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click's
    // reset has run, so rapid presses scroll to the top once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.scrollToTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActorsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are cleared before the listeners are removed, which is why the listeners
    // are reached through gridView and downPageView rather than through the fragment.
    target.tbBar = null;
    target.mGridView = null;
    target.mUniformFillLayer = null;
    target.mKeyboardView = null;
    target.pvLoading = null;
    target.pageSidebar = null;
    target.downPageIv = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    gridView = null;
    downPageView.setOnClickListener(null);
    downPageView = null;
  }
}
