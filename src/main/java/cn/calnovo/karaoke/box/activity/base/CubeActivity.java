/*
 * Abstract activity base, generic over a view binding type, that adds nothing to BaseActivity.
 */
package cn.calnovo.karaoke.box.activity.base;

import androidx.viewbinding.ViewBinding;

public abstract class CubeActivity<VV extends ViewBinding> extends BaseActivity<VV> {
}
