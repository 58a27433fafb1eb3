/*
 * Overlay frame that covers a screen area with either a built-in placeholder layout picked by
 * LayerType or a view built by a FillContent. Every showLayer overload, and the show overload
 * taking a LayerType, ends in showLayerWithQr, which clears the children, shows the layer,
 * inflates the layout and fills in the notice text and an optional QR image. setContent instead
 * swaps in a FillContent's view and binds its focus view. The QR bitmap is recycled on each
 * rebuild and on detach, and rebuilt on attach from the string kept in the image tag.
 */
package cn.calnovo.karaoke.box.view.filllayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnovo.karaoke.box.utils.QrCodeGenerator;
import cn.calnovo.karaoke.opera.R;

import com.google.zxing.BarcodeFormat;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class UniformFillLayer extends FrameLayout implements View.OnFocusChangeListener {

    /**
     * Bitmap this layer draws into iv_qr; null when none is shown or after recycling.
     */
    private Bitmap qrBitmap;
    /**
     * Last child to gain focus, starting as the view returned by the content's getView.
     */
    private View defaultFocusView;
    private OnFocusChangeListener agentFocusChangeListener;
    private FillContent content;

    public UniformFillLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniformFillLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusability();
    }

    private void initFocusability() {
        // With FOCUS_AFTER_DESCENDANTS the layer itself only takes focus when no child wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isShowing() {
        // True only when visible and at least one child is attached, so show() on an empty layer
        // still reports false.
        return getVisibility() == VISIBLE && getChildCount() > 0;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void setContent(FillContent content) {
        this.content = content;
        if(content != null) {
            View v = content.createView(getContext(), this);
            if (v != null) {
                // Old children are removed only after the new view is created, so a null result
                // from createView leaves the previous layer in place.
                removeAllViews();
                setVisibility(VISIBLE);
                addView(v);
                // The content's focus view becomes the default focus view, possibly null, and this
                // layer listens to it so later focus moves update that default.
                View view = content.getView();
                defaultFocusView = view;
                if (view != null) {
                    view.setOnFocusChangeListener(this);
                }
            }
        }
    }

    public void show(FillContent content) {
        setContent(content);
    }

    public void show(cn.calnovo.karaoke.box.view.filllayer.LayerType type, String notice) {
        showLayerWithNotice(type, notice);
    }

    public void showLayer(cn.calnovo.karaoke.box.view.filllayer.LayerType type, String notice) {
        showLayerWithNotice(type, notice);
    }

    public void showLayer(cn.calnovo.karaoke.box.view.filllayer.LayerType type) {
        showLayerWithNotice(type, null);
    }

    public void showLayerWithNotice(cn.calnovo.karaoke.box.view.filllayer.LayerType type, String notice) {
        showLayerWithQr(type, notice, null);
    }

    public View getDefaultFocusView() {
        return defaultFocusView;
    }

    public void showLayerWithQr(cn.calnovo.karaoke.box.view.filllayer.LayerType type, String notice, String qrcode) {
        removeAllViews();
        // The old bitmap is recycled after removeAllViews, so no attached ImageView still draws
        // it.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        show();
        switch (type) {
            case NO_DATA:
                inflate(getContext(), R.layout.fragment_uniform_filllayer_data, this);
                if (!TextUtils.isEmpty(notice)) {
                    TextView tvNotice = findViewById(R.id.tv_filllayer_notice);
                    tvNotice.setText(notice);
                }
                break;
            case NO_DATA_QR:
                inflate(getContext(), R.layout.fragment_uniform_filllayer_data_qr, this);
                if (!TextUtils.isEmpty(notice)) {
                    TextView tvNotice = findViewById(R.id.tv_filllayer_notice);
                    tvNotice.setText(notice);
                }
                if (!TextUtils.isEmpty(qrcode)) {
                    ImageView imageQr = findViewById(R.id.iv_qr);
                    final int defaultQrSize = AutoSizeUtils.mm2px(getContext(), 300);
                    qrBitmap = QrCodeGenerator.getInstance().encode(qrcode, BarcodeFormat.QR_CODE, null, defaultQrSize, defaultQrSize, null);
                    imageQr.setImageBitmap(qrBitmap);
                    // The tag keeps the raw string so onAttachedToWindow can redraw the code after
                    // a detach recycled the bitmap.
                    imageQr.setTag(qrcode);
                }
                break;
            case NO_NET:
                inflate(getContext(), R.layout.fragment_uniform_filllayer_net, this);
                if (!TextUtils.isEmpty(notice)) {
                    TextView tvNotice = findViewById(R.id.tv_filllayer_notice);
                    tvNotice.setText(notice);
                }
                break;
        }

        // The default focus view is not reset here, so the listener is re-attached to whatever
        // view was held from an earlier content or focus event.
        if (defaultFocusView != null) {
            defaultFocusView.setOnFocusChangeListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs when no bitmap is held, as after a detach; findViewById also reaches an iv_qr
        // inside FillContent views such as EmptySingerSearchContent's, redrawing it at 300 mm.
        if (qrBitmap == null) {
            ImageView imageQr = findViewById(R.id.iv_qr);
            if (imageQr != null && imageQr.getTag() instanceof String) {
                final int defaultQrSize = AutoSizeUtils.mm2px(getContext(), 300);
                qrBitmap = QrCodeGenerator.getInstance().encode((String) imageQr.getTag(), BarcodeFormat.QR_CODE, null, defaultQrSize, defaultQrSize, null);
                imageQr.setImageBitmap(qrBitmap);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // content.recycle is called on each detach while the reference is kept, so a later detach
        // calls it again.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if(content != null) {
            content.recycle();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gains update the default focus view; both gains and losses go to the agent
        // listener.
        if(hasFocus){
            defaultFocusView = v;
        }
        if(agentFocusChangeListener != null) {
            agentFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setAgentFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        agentFocusChangeListener = onFocusChangeListener;
    }
}
