/*
 * Entry point for TextView bindings: a null view is rejected here, before any observable is
 * created.
 */
package rxbinding.widget;

import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import rxbinding.core.ValueObservable;
import rxbinding.internal.Preconditions;

public final class RxTextView {

    /**
     * 创建Observable，监听 TextView文字变化
     */
    @CheckResult
    @NonNull
    public static ValueObservable<CharSequence> textChanges(@NonNull TextView view) {
        Preconditions.checkNotNull(view, "view == null");
        return new TextViewTextObservable(view);
    }
}
