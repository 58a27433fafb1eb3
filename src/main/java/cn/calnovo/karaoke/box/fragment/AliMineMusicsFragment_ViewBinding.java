/*
 * Binds AliMineMusicsFragment's topic bar, menu list and notice fill layer, and forwards menu
 * selection changes to the fragment's onItemSelected. Only the menu list carries a listener, so it
 * is the only view cached for unbind to detach.
 */
package cn.calnovo.karaoke.box.fragment;

import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnovo.karaoke.box.view.WheelFocusListView;
import cn.calnovo.karaoke.box.view.filllayer.UniformFillLayer;
import cn.calnovo.karaoke.box.widget.TopicBar;
import cn.calnovo.karaoke.opera.R;

public class AliMineMusicsFragment_ViewBinding implements Unbinder {
  private AliMineMusicsFragment target;

  private View menusView;

  @UiThread
  public AliMineMusicsFragment_ViewBinding(final AliMineMusicsFragment target, View source) {
    this.target = target;

    target.tbBar = Utils.findRequiredViewAsType(source, R.id.tb_bar, "field 'tbBar'", TopicBar.class);
    // Only a selection listener is set, so this binding does not forward item clicks on this list.
    View view = Utils.findRequiredView(source, R.id.fsl_menus, "field 'fslMenus' and method 'onItemSelected'");
    target.fslMenus = Utils.castView(view, R.id.fsl_menus, "field 'fslMenus'", WheelFocusListView.class);
    menusView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onItemSelected(parent, itemView, position, id);
      }

      // Clearing the selection triggers nothing in the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.ufNotice = Utils.findRequiredViewAsType(source, R.id.uniform_fillLayer, "field 'ufNotice'", UniformFillLayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliMineMusicsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, and the selection listener is then removed through the cached
    // menusView, since fslMenus on the target is already null.
    target.tbBar = null;
    target.fslMenus = null;
    target.ufNotice = null;

    ((AdapterView<?>) menusView).setOnItemSelectedListener(null);
    menusView = null;
  }
}
