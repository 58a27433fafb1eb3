/*
 * Contract for a view that a UniformFillLayer builds, focuses and later releases.
 */
package cn.calnovo.karaoke.box.view.filllayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface FillContent {

    View getView();

    View createView(Context context, ViewGroup parent);

    void recycle();

}
