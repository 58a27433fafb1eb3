/*
 * Search keyboard combining an input field, clear and delete buttons, three mode buttons, and the
 * full, T9 and handwriting panels inflated from layout_keyboard. Each panel reports presses to
 * onInput, which appends the shown label to the EditText text and the key to a parallel string
 * kept in the EditText tag; getRealKeywords reads the tag back. init restores the mode from the
 * KEYBOARD_TYPE preference, and every mode switch in onClick saves it again, with panelMode
 * recording the active panel. A KeyboardListener, if set, is told about input, deletes, clears and
 * mode changes, and the owner can wire focus routes and focus listeners into the child views.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.box.view.keyboard.handwritten.HandWrittenView;
import cn.calnovo.karaoke.opera.R;

import io.reactivex.disposables.Disposable;

public class KeyboardView extends LinearLayout implements View.OnClickListener , BasePanelView.InputListener {

    public TextView clearButton;
    private TextView deleteButton;
    private TextView fullButton;
    private TextView t9Button;
    private TextView handwrittenButton;
    private FullPanelView fullPanel;
    private T9PanelView t9Panel;
    private HandWrittenView handWrittenPanel;
    private EditText etKeywords;
    private Context context;

    private KeyboardListener keyboardListener;

    /**
     * When true, the full button selects the traditional labels as mode 2 and the T9 button
     * returns to the simplified full panel; init sets it to false.
     */
    private boolean traditionalMode=false;
    /**
     * Active panel code, also stored in the KEYBOARD_TYPE preference as a string: 0 full, 1 T9, 2
     * traditional full, 4 handwriting. Each mode button returns early when it already matches.
     */
    private int panelMode =0 ;
    private Disposable disposable;

    public KeyboardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // The layout is inflated first; in the layout editor the lookups and listener wiring below
        // are skipped.
        LinearLayout.inflate(getContext(), R.layout.layout_keyboard,this);
        if(isInEditMode()) return;
        setBackgroundColor(Color.parseColor("#99222222"));
        etKeywords = findViewById(R.id.keyboard_et_keywords);
        clearButton = findViewById(R.id.keyboard_btn_clear);
        deleteButton = findViewById(R.id.keyboard_btn_delete);
        fullButton = findViewById(R.id.keyboard_btn_full);
        t9Button = findViewById(R.id.keyboard_btn_t9);
        handwrittenButton = findViewById(R.id.keyboard_btn_handwritten);
        fullPanel = findViewById(R.id.keyboard_panel_full);
        t9Panel = findViewById(R.id.keyboard_panel_t9);
        handWrittenPanel = findViewById(R.id.keyboard_panel_handwritten);
        // All three panels report to onInput, so the field text and tag are built in one place.
        fullPanel.setInputListener(this);
        t9Panel.setInputListener(this);
        handWrittenPanel.setInputListener(this);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        fullButton.setOnClickListener(this);
        t9Button.setOnClickListener(this);
        handwrittenButton.setOnClickListener(this);

        traditionalMode=false;

        // Restores the last saved mode. A string matching no case leaves the layout's own panel
        // visibility and button selection.
        switch (PreferenceStore.getInstance().getString(Preference.KEYBOARD_TYPE,"0")){
            // Mode 0 keeps the layout's panel visibility and only marks the full button as
            // selected.
            case "0":
                if(!traditionalMode)fullButton.setSelected(true);
                if(!isHandwriteAvailable()){
                    handWrittenPanel.setVisibility(GONE);
                    handwrittenButton.setVisibility(GONE);
                }
                break;
            // panelMode is still 0 at this point in init, so it becomes 1.
            case "1":
                t9Button.setSelected(true);
                fullPanel.setVisibility(INVISIBLE);
                handWrittenPanel.setVisibility(INVISIBLE);
                t9Panel.setVisibility(VISIBLE);
                if(panelMode !=2)panelMode =1;
                if(!isHandwriteAvailable()){
                    handWrittenPanel.setVisibility(GONE);
                    handwrittenButton.setVisibility(GONE);
                }
                break;
            // While traditionalMode is false, a saved traditional mode falls back to the
            // simplified full panel and the preference is rewritten to 0.
            case "2":
                if(!traditionalMode){
                    fullButton.setSelected(true);
                    panelMode =0;
                    fullPanel.setVisibility(VISIBLE);
                    PreferenceStore.getInstance().put(Preference.KEYBOARD_TYPE,panelMode +"");
                }
                if(!isHandwriteAvailable()){
                    handWrittenPanel.setVisibility(GONE);
                    handwrittenButton.setVisibility(GONE);
                }
                break;
            // Handwriting is shown first. When isHandwriteAvailable is false it is replaced by the
            // full panel (mode 2 with the traditional labels if traditionalMode is set, otherwise
            // mode 0), and the preference is rewritten to match.
            case "4":
                handwrittenButton.setSelected(true);
                fullPanel.setVisibility(INVISIBLE);
                t9Panel.setVisibility(INVISIBLE);
                handWrittenPanel.setVisibility(VISIBLE);
                panelMode =4;
                if(!isHandwriteAvailable()){
                    fullButton.setSelected(true);
                    panelMode =0;
                    handWrittenPanel.setVisibility(GONE);
                    handwrittenButton.setVisibility(GONE);
                    fullPanel.setVisibility(VISIBLE);
                    if(traditionalMode){
                        fullPanel.setLabelStyle(R.array.keyboard_tw_labels,true);
                        panelMode =2;
                    }
                    PreferenceStore.getInstance().put(Preference.KEYBOARD_TYPE,panelMode +"");
                }
                break;
        }

    }

    private boolean isHandwriteAvailable(){
        String HANDWRITR_PACKAGENAME = "cn.calnovo.handwrite";
        getContext().getPackageManager().getLaunchIntentForPackage(HANDWRITR_PACKAGENAME);
        //手写输入始终视为不可用
        return false;
    }

    /**
     * Mode buttons turn white while focused and return to the selector colour list when focus
     * leaves, so their selected state shows again. The owner's listener is then called as for any
     * other child. v must be a TextView.
     */
    private void onKeyFocusChanged(View.OnFocusChangeListener l, View v, boolean hasFocus) {
        TextView textView = (TextView) v;
        Resources resources = getResources();
        if (hasFocus) {
            textView.setTextColor(resources.getColor(R.color.commen_white));
        } else {
            textView.setTextColor(resources.getColorStateList(R.color.selecter_keyboard_type));
        }
        l.onFocusChange(v, hasFocus);
    }

    /**
     * Walks the view tree. A non-focusable ViewGroup is descended into, while a focusable view,
     * group or not, gets a listener and is not descended. The three mode buttons get l wrapped by
     * onKeyFocusChanged, and non-focusable leaf views get nothing.
     */
    private void setFocusListenerRecursive(ViewGroup viewGroup, OnFocusChangeListener l) {
        for(int i = 0; i < viewGroup.getChildCount(); ++i) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                if (!view.isFocusable()) {
                    setFocusListenerRecursive((ViewGroup)view, l);
                    continue;
                }
            }
            if (view.isFocusable()) {

                if(view.getId()==R.id.keyboard_btn_t9||view.getId()==R.id.keyboard_btn_full||view.getId()==R.id.keyboard_btn_handwritten){
                    view.setOnFocusChangeListener((v,hasFocus)->onKeyFocusChanged(l,v,hasFocus));
                    continue;
                }
                view.setOnFocusChangeListener(l);
            }
        }
    }


    //输入回调
    @Override
    public void onInput(String label, String key) {

        // The limit is checked on the shown text before appending, so a multi-character label can
        // push it past 15, for example 14 plus 3 gives 17. At 15 or more the press is dropped with
        // a toast.
        if(etKeywords.getText().length()>=15) {
            ToastUtil.getInstance().showBottomText(getContext(), R.string.input_hasmax_length);
            return;
        }

        String realText = etKeywords.getText().toString();
        // A null tag counts as empty. For example, text "AB", tag "ab", label "C" and key "c" give
        // text "ABC" and tag "abc".
        String realKey = etKeywords.getTag()==null?"":etKeywords.getTag().toString();


        etKeywords.setTag(realKey+key);
        etKeywords.setText(realText+label);

        // The listener receives only this press, not the accumulated strings.
        if(keyboardListener!=null) keyboardListener.onInput(label,key);

    }

    public boolean isHandwriteShowing(){
        return handWrittenPanel.getVisibility()==VISIBLE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Down presses on the full or T9 button are consumed for both key actions, so focus cannot
        // move below them.
        if(event.getKeyCode()== KeyEvent.KEYCODE_DPAD_DOWN && (fullButton.hasFocus()||t9Button.hasFocus())) return true;

        // The custom up/down routing applies only on key-down, while handwriting is available and
        // its panel is visible.
        if(event.getAction()==KeyEvent.ACTION_DOWN&&isHandwriteAvailable()){
            if(handWrittenPanel.getVisibility()==VISIBLE){
                switch (event.getKeyCode()){
                    case KeyEvent.KEYCODE_DPAD_UP:
                        {
                            // With candidates, up from a mode button enters the candidate list, up
                            // from any other view that is not a ConstraintLayout is swallowed, and
                            // only a ConstraintLayout falls through to the delete button. Without
                            // candidates, up moves to delete only from a mode button.
                            if(handWrittenPanel.handWrittenAdapter.getItemCount()>0){
                                if(findFocus()==fullButton||findFocus()==t9Button||findFocus()==handwrittenButton){
                                    handWrittenPanel.recyclerView.requestFocus();
                                    return true;
                                }else if(!(findFocus() instanceof ConstraintLayout)) return true;
                            }else {
                                if(findFocus()!=fullButton&&findFocus()!=t9Button&&findFocus()!=handwrittenButton)
                                    return true;
                            }
                            deleteButton.requestFocus();
                            return true;
                        }
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        {
                            // Mirrors the up case. With candidates, delete or clear jump to the
                            // candidate list; otherwise down from delete or clear leads to the
                            // full button.
                            if(handWrittenPanel.handWrittenAdapter.getItemCount()>0){
                                if(findFocus()==deleteButton||findFocus()==clearButton){
                                    handWrittenPanel.recyclerView.requestFocus();
                                    return true;
                                }else if(!(findFocus() instanceof ConstraintLayout)) return true;
                            }else {
                                if(findFocus()!=deleteButton&&findFocus()!=clearButton)
                                    return true;
                            }
                            fullButton.requestFocus();
                            return true;
                        }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    //让当前面板中间的按键获取焦点
    public void focusFirstChild() {
        // With the handwriting panel showing, neither branch runs and focus is left unchanged.
        if(fullPanel.getVisibility()==VISIBLE){
            fullPanel.focusChild(-1);
        }else {
            if(t9Panel.getVisibility()==VISIBLE){
                t9Panel.focusChild(-1);
            }
        }

    }

    public EditText getEtKeywords() {
        return etKeywords;
    }

    public String getRealKeywords(){
        String textStr = etKeywords.getText().toString();
        // The tag holds the keys behind the shown labels and wins whenever it is set, even when
        // empty. For example, text "ABC" with tag "abc" returns "abc", and a null tag returns the
        // text.
        return etKeywords.getTag()!=null?etKeywords.getTag().toString():textStr;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Nothing happens on an empty field. Otherwise the tag is reset to "" rather than
            // null, so getRealKeywords keeps reading the tag.
            case R.id.keyboard_btn_clear:
                String inputText = etKeywords.getText().toString();
                if(inputText.length()<1) return;
                etKeywords.setTag("");
                etKeywords.getText().clear();
                handWrittenPanel.clearPad();
                if(keyboardListener!=null) keyboardListener.onClear();
                break;
            case R.id.keyboard_btn_delete:
                String realText = etKeywords.getText().toString();
                if(realText.length()<1) return;
                // If the tag is missing or its length differs from the text, it is first rebuilt
                // from the text so that both lose one trailing character together. For example,
                // text "ABC" with tag "ab" becomes tag "ABC", then "AB".
                if(etKeywords.getTag()==null||etKeywords.getTag().toString().length()!=realText.length())
                etKeywords.setTag(realText);
                etKeywords.setTag(etKeywords.getTag().toString().substring(0,realText.length()-1));

                etKeywords.setText(realText.substring(0,realText.length()-1));
                if(keyboardListener!=null) keyboardListener.onDelete();
                break;
            case R.id.keyboard_btn_full:
                // In traditional mode this button selects mode 2 with the traditional labels;
                // otherwise it selects mode 0 with the full labels. A press on the current mode
                // returns before any view or preference change.
                if(traditionalMode){
                    if(panelMode ==2) return;
                    fullPanel.setLabelStyle(R.array.keyboard_tw_labels,true);
                    panelMode =2;
                }else {
                    if(panelMode ==0) return;
                    fullPanel.setLabelStyle(R.array.keyboard_full_labels,false);
                    panelMode =0;
                }
                // T9 is made INVISIBLE, so it keeps its layout space, while handwriting is made
                // GONE and its pad cleared. Any pie menu is also removed from the T9 panel.
                t9Panel.setVisibility(INVISIBLE);
                handWrittenPanel.setVisibility(GONE);
                handWrittenPanel.clearPad();
                fullPanel.setVisibility(VISIBLE);
                t9Button.setSelected(false);
                handwrittenButton.setSelected(false);
                fullButton.setSelected(true);
                t9Panel.dismissPieMenu();
                if(keyboardListener!=null) {
                    if(traditionalMode) keyboardListener.onModeChanged(2);
                    else keyboardListener.onModeChanged(0);
                }
                PreferenceStore.getInstance().put(Preference.KEYBOARD_TYPE,""+ panelMode);
                break;
            case R.id.keyboard_btn_t9:
                // In traditional mode this button switches back to the simplified full panel as
                // mode 0 instead of showing T9, and the listener receives 0.
                if(traditionalMode){
                    if(panelMode ==0) return;
                    fullPanel.setLabelStyle(R.array.keyboard_full_labels,false);
                    panelMode =0;
                    t9Panel.setVisibility(INVISIBLE);
                    handWrittenPanel.setVisibility(GONE);
                    handWrittenPanel.clearPad();
                    fullPanel.setVisibility(VISIBLE);
                }else {
                    if(panelMode ==1) return;
                    panelMode =1;
                    fullPanel.setVisibility(INVISIBLE);
                    handWrittenPanel.setVisibility(GONE);
                    handWrittenPanel.clearPad();
                    t9Panel.setVisibility(VISIBLE);
                }
                fullButton.setSelected(false);
                handwrittenButton.setSelected(false);
                t9Button.setSelected(true);

                if(keyboardListener!=null) {
                    if(traditionalMode) keyboardListener.onModeChanged(0);
                    else   keyboardListener.onModeChanged(1);
                }
                PreferenceStore.getInstance().put(Preference.KEYBOARD_TYPE,""+ panelMode);
                break;
            case R.id.keyboard_btn_handwritten:
                // Unlike the full and T9 buttons, this switch sends no onModeChanged callback.
                if(panelMode ==4) return;
                panelMode =4;
                fullPanel.setVisibility(INVISIBLE);
                t9Panel.setVisibility(INVISIBLE);
                handWrittenPanel.setVisibility(VISIBLE);
                fullButton.setSelected(false);
                t9Button.setSelected(false);
                handwrittenButton.setSelected(true);
                PreferenceStore.getInstance().put(Preference.KEYBOARD_TYPE,""+ panelMode);
                break;
        }
    }

    /**
     * Callbacks for the owner. onInput gets each press separately, and onModeChanged gets 0, 1 or
     * 2 from the full and T9 buttons.
     */
    public interface KeyboardListener{
        void onInput(String label,String key);
        void onDelete();
        void onClear();
        void onModeChanged(int panelMode);
    }
    public void setOnKeyboardListener(KeyboardListener keyboardListener){
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes a still-active subscription and drops the reference, so a later detach has
        // nothing to dispose.
        if(disposable!=null){
            if(!disposable.isDisposed()) disposable.dispose();
            disposable =null;
        }
    }

    /**
     * 设置控件目标焦点路由
     *
     * @param focusId 向右移动焦点时的目标控件 id
     */
    public void setChildFocusRoute(int focusId) {
        clearButton.setNextFocusRightId(focusId);
        handwrittenButton.setNextFocusRightId(focusId);
        // Only the last key in each row gets the right route, where (i + 1) % columns == 0; with 3
        // columns these are indexes 2, 5 and 8. The column count comes from getDefaultColumn.
        for (int i = 0; i < fullPanel.getChildCount(); i++) {
            if ((i + 1) % fullPanel.getDefaultColumn() == 0)
                fullPanel.getChildAt(i).setNextFocusRightId(focusId);
        }
        for (int i = 0; i < t9Panel.getChildCount(); i++) {
            if ((i + 1) % t9Panel.getDefaultColumn() == 0)
                t9Panel.getChildAt(i).setNextFocusRightId(focusId);
        }
        // The handwriting panel is routed only if it is visible at call time, with fullButton as
        // its second target.
        if(handWrittenPanel.getVisibility()==VISIBLE) handWrittenPanel.setNextFocusIds(focusId,fullButton.getId());
    }

    public void setChildOnFocusChangeListener(OnFocusChangeListener l) {
        // Starting at this view, each focusable view reached through non-focusable groups receives
        // l.
        setFocusListenerRecursive(this, l);
    }

    public void setChildUpFocusRoute(int focusId) {
        // Up from delete or clear goes to focusId.
        deleteButton.setNextFocusUpId(focusId);
        clearButton.setNextFocusUpId(focusId);
    }
}
