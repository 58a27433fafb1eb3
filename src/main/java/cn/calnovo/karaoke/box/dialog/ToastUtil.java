/*
 * Shows custom toasts built from one inflated layout that holds an optional image and optional
 * text. Callers take the lazily created singleton and call showBottomText, showBottomIconText or
 * showAtGravity. Each builds its view with createToastView and passes it to showView with a short
 * duration and a position from getBottomOffset. showView works on the main thread, posting there
 * when called from another thread. The current toast is kept in a shared field, so each new toast
 * cancels the one before it.
 */
package cn.calnovo.karaoke.box.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.calnovo.ui.dialog.DialogManager;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class ToastUtil {
    /**
     * Volatile so the double-checked lock in getInstance gives other threads a fully constructed
     * instance.
     */
    private static volatile ToastUtil instance = null;
    /**
     * The last toast shown. showView and showToastOnMain both use it, so a new toast cancels the
     * previous one instead of waiting behind it.
     */
    private Toast toast = null;
    private ToastCallback callback = null;

    private ToastUtil() {
    }

    @SuppressWarnings("all")
    private int getBottomOffset(Context context, int gravity) {
        // Only BOTTOM gets a lift: 100 mm goes through AutoSize's mm-to-pixel conversion, while
        // any other gravity converts 0.
        int offset = 0;
        switch (gravity) {
            case Gravity.BOTTOM:
                offset = 100;
                break;
            default:
                break;
        }
        return AutoSizeUtils.mm2px(context, offset);
    }

    public static ToastUtil getInstance() {
        if (instance == null) {
            synchronized (ToastUtil.class) {
                if (instance == null) {
                    instance = new ToastUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Main-thread body that showView posts from other threads; a failure while building or showing
     * the toast is only logged.
     */
    private void showToastOnMain(Context context, View view, int duration, int gravity, Point point) {
        try {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = new Toast(context.getApplicationContext());
            toast.setView(view);
            toast.setDuration(duration);
            toast.setGravity(gravity, point.x, point.y);
            //沿用对话框统一的系统UI可见性标志
            toast.getView().setSystemUiVisibility(
                    DialogManager.INSTANCE.getPriority());
            toast.show();
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    /**
     * imgRes may be a Bitmap or an Integer drawable resource, both loaded through Glide; any other
     * non-null type leaves the image visible with nothing loaded. textRes may be a String or an
     * Integer string resource; null or another type keeps the layout's own text. Returns null if
     * inflating or binding throws, and showView treats that as nothing to show.
     */
    private View createToastView(Context context,@Nullable Object imgRes,@Nullable Object textRes){
        try {
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_universal, null);
            ImageView toastImg = ((ImageView) view.findViewById(R.id.toast_img));
            TextView toastText = ((TextView) view.findViewById(R.id.toast_text));
            if (imgRes == null) {
                toastImg.setVisibility(View.GONE);
            } else {
                toastImg.setVisibility(View.VISIBLE);
                if (imgRes instanceof Bitmap) {
                    Glide.with(context)
                            .load(((Bitmap) imgRes))
                            .into(toastImg);

                } else if (imgRes instanceof Integer) {
                    Glide.with(context)
                            .load(((int) imgRes))
                            .into(toastImg);
                }
            }
            if (textRes != null) {
                if (textRes instanceof String) {
                    toastText.setText((String) textRes);
                } else if (textRes instanceof Integer) {
                    toastText.setText((int) textRes);
                }
            }
            return view;
        }catch (Exception e){
            Logger.e(e.toString());
        }
        return null;
    }

    public void showAtGravity(final Context context, int gravity, final Object textRes){
        // Text only. For example, Gravity.BOTTOM places the toast mm2px(100) pixels up from the
        // bottom, while other gravities use a y offset of mm2px(0).
        showView(context,createToastView(context,null,textRes),gravity,new Point(0,getBottomOffset(context,gravity)),Toast.LENGTH_SHORT);
    }

    public void showView(final Context context, final View view,final int gravity,final Point point,final int duration) {
        // A null view also comes from a failed createToastView, so that case ends here without a
        // toast.
        if (context == null || view == null) {
            return;
        }
        // Toasts are created and shown on the main looper; off-thread callers are posted there,
        // and main-thread callers run the same steps inline.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> showToastOnMain(context, view, duration, gravity, point));
        } else {
            try {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
                toast = new Toast(context.getApplicationContext());
                toast.setView(view);
                toast.setDuration(duration);
                toast.setGravity(gravity, point.x, point.y);
                //沿用对话框统一的系统UI可见性标志
                toast.getView().setSystemUiVisibility(
                        DialogManager.INSTANCE.getPriority());
                toast.show();
            } catch (Exception e) {
                Logger.e(e.toString());
            }
        }
    }

    // 底部纯文本消息提示
    public void showBottomText(final Context context, final Object textRes) {
        showBottomIconText(context,null,textRes);
    }

    // 底部带图文本消息提示
    public void showBottomIconText(final Context context,@Nullable Object imgRes, @Nullable Object textRes) {
        showView(context,createToastView(context,imgRes,textRes),Gravity.BOTTOM,new Point(0,getBottomOffset(context,Gravity.BOTTOM)),Toast.LENGTH_SHORT);
    }

    public interface ToastCallback {

    }
}
