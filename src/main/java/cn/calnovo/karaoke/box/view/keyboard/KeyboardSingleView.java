/*
 * Full-screen search keyboard that pairs an EditText with a FullPanelView. The EditText keeps two
 * strings in step: its text collects the shown key labels and its tag collects their values, which
 * getRealKeywords returns. The clear and delete buttons edit both strings.
 */
package cn.calnovo.karaoke.box.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.calnovo.karaoke.box.dialog.ToastUtil;
import cn.calnovo.karaoke.opera.R;

/**
 * 全屏键盘布局
 */
public class KeyboardSingleView extends FrameLayout implements View.OnClickListener, BasePanelView.InputListener {

    private EditText keywordsEdit;
    private TextView clearButton, deleteButton;

    private FullPanelView fullPanel;

    public KeyboardSingleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_keyboard_fullscreen, this);
        // In the layout editor the lookups and listeners are skipped, so the fields stay null
        // there.
        if (isInEditMode()) return;
        keywordsEdit = findViewById(R.id.keyboard_et_keywords);
        clearButton = findViewById(R.id.keyboard_btn_clear);
        deleteButton = findViewById(R.id.keyboard_btn_delete);
        fullPanel = findViewById(R.id.keyboard_panel_full);
        fullPanel.setInputListener(this);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onInput(String label, String text) {
        // The limit counts shown characters, not the tag: once 15 are shown, further keys only
        // raise a toast.
        if (keywordsEdit.getText().length() >= 15) {
            ToastUtil.getInstance().showBottomText(getContext(), R.string.input_hasmax_length);
            return;
        }
        // A null tag counts as empty, so the first key starts the value string.
        keywordsEdit.setTag((keywordsEdit.getTag() == null ? "" : keywordsEdit.getTag().toString()) + text);
        keywordsEdit.setText(keywordsEdit.getText().toString() + label);
    }

    public void clearInput() {
        // The null check covers edit mode, where keywordsEdit is never assigned.
        if (keywordsEdit != null) {
            keywordsEdit.setTag("");
            keywordsEdit.getText().clear();
        }
    }

    public void resetPanelSelection() {
        fullPanel.focusChild(-1);
    }

    public EditText getEtKeywords() {
        return keywordsEdit;
    }

    public String getRealKeywords() {
        String keyword = keywordsEdit.getText().toString();
        // Falls back to the shown text only when no key has set a tag yet.
        if (keywordsEdit.getTag() != null) {
            keyword = keywordsEdit.getTag().toString();
        }
        return keyword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.keyboard_btn_delete:
                String keyword = keywordsEdit.getText().toString();
                if (keyword.length() < 1) return;
                // The tag is cut to the shown length minus one, so tag and text stay aligned when
                // each label and its value have the same length.
                keywordsEdit.setTag(keywordsEdit.getTag().toString().substring(0, keyword.length() - 1));
                keywordsEdit.setText(keyword.substring(0, keyword.length() - 1));
                break;
            case R.id.keyboard_btn_clear:
                // Does nothing when the field is already empty.
                if (keywordsEdit.getText().toString().length() < 1) return;
                keywordsEdit.setTag("");
                keywordsEdit.getText().clear();
                break;
        }
    }
}
