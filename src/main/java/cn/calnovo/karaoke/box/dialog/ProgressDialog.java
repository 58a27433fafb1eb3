/*
 * DialogFragment showing a spinner with an optional message line. Message, focusability, cancel
 * callback and anchor view are stored in fields and applied when the view is created or in
 * onStart, so they can be set before showing. In onStart the window gets a transparent background,
 * no dim and wrap-content size, and is centered either on screen or over the anchor. Views are
 * bound through ProgressDialog_ViewBinding and unbound in onDestroyView.
 */
package cn.calnovo.karaoke.box.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.Unbinder;

import cn.calnovo.karaoke.opera.R;

/**
 * 等待(加载中)对话框：转圈与一行提示；可不抢焦点，可显示在某个视图的中央
 */
public class ProgressDialog extends DialogFragment {

    public interface Callback {
        /**
         * 用户按返回键取消了等待
         */
        void onCancel();
    }

    private static final String TAG = "ProgressDialog";

    TextView mTextView;

    private Unbinder unbinder;
    private String message;
    private boolean notFocusable;
    private Callback callback;
    private View anchorView;
    private FragmentManager fragmentManager;

    public ProgressDialog() {
        // DialogFragment needs a public no-argument constructor for recreation, so the style is
        // set here rather than passed in.
        setStyle(STYLE_NO_TITLE, R.style.dialog_universal);
    }

    public void show(FragmentManager manager) {
        // A null manager or a saved state makes this a no-op; committing after state is saved
        // would throw IllegalStateException.
        if (manager == null || manager.isStateSaved()) return;
        show(manager, TAG);
    }

    public void bindFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    public void showProgress() {
        // Relies on bindFragmentManager; with nothing bound, the null check in show makes this do
        // nothing.
        show(fragmentManager);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before the view exists only the field changes, and onCreateView applies it later.
        if (mTextView != null) applyMessage();
    }

    public void setNotFocusableFlag(boolean notFocusable) {
        this.notFocusable = notFocusable;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public boolean isVisibleNow() {
        // False before the first show and after dismissal, when the dialog is missing or hidden.
        return getDialog() != null && getDialog().isShowing();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress_waitting, container, false);
        unbinder = new ProgressDialog_ViewBinding(this, view);
        applyMessage();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // FLAG_NOT_FOCUSABLE keeps key input away from this window, so the screen behind still
        // receives it while the spinner shows.
        if (notFocusable) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0f;
        // A detached anchor has no valid screen position, so that case falls back to the screen
        // center.
        if (anchorView != null && anchorView.isAttachedToWindow()) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            View content = getView();
            // Before the first layout the content width is 0, so it is measured unconstrained to
            // learn its real size.
            if (content != null && content.getWidth() == 0) {
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                content.measure(spec, spec);
            }
            int w = content == null ? 0 : content.getMeasuredWidth();
            int h = content == null ? 0 : content.getMeasuredHeight();
            params.gravity = Gravity.START | Gravity.TOP;
            // Screen-absolute with START|TOP gravity: an anchor at x 100 and 400 wide, with
            // content 120 wide, gives x = 100 + (400 - 120) / 2 = 240.
            params.x = location[0] + (anchorView.getWidth() - w) / 2;
            params.y = location[1] + (anchorView.getHeight() - h) / 2;
        } else {
            params.gravity = Gravity.CENTER;
        }
        window.setAttributes(params);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs for Back or an outside-touch cancel, not for a programmatic dismiss.
        if (callback != null) callback.onCancel();
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    private void applyMessage() {
        if (mTextView == null) return;
        // A null message shows as empty text, and a null or empty message hides the line entirely.
        mTextView.setText(message == null ? "" : message);
        mTextView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
